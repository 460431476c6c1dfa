/*
 * Collects route and reachable-range queries through chained calls and turns them into a
 * BatchRoutingQuery. The single-item adders create their list on first use. The list setters
 * replace the whole list, and build passes the current lists on without copying them.
 */
package com.obsatro.online.sdk.routing.data.batch;

import com.obsatro.online.sdk.data.reachablerange.ReachableRangeQuery;
import com.obsatro.online.sdk.routing.data.RouteQuery;

import java.util.ArrayList;
import java.util.List;

public class BatchRoutingQueryBuilder implements IBatchRoutingQuery {

    private List<RouteQuery> routeQuerys;

    private List<ReachableRangeQuery> reachableRangeQuerys;

    public BatchRoutingQueryBuilder withRouteQuery(RouteQuery routeQuery) {
        if (this.routeQuerys == null) {
            this.routeQuerys = new ArrayList<>();
        }
        this.routeQuerys.add(routeQuery);
        return this;
    }

    @Override
    public BatchRoutingQueryBuilder withRouteQuerys(List<RouteQuery> routeQuerys) {
        this.routeQuerys = routeQuerys;
        return this;
    }

    public BatchRoutingQueryBuilder withReachableRangeQuery(ReachableRangeQuery reachableRangeQuery) {
        if (this.reachableRangeQuerys == null) {
            this.reachableRangeQuerys = new ArrayList<>();
        }
        this.reachableRangeQuerys.add(reachableRangeQuery);
        return this;
    }

    @Override
    public BatchRoutingQueryBuilder withReachableRangeQuerys(List<ReachableRangeQuery> reachableRangeQuerys) {
        this.reachableRangeQuerys = reachableRangeQuerys;
        return this;
    }

    public static BatchRoutingQueryBuilder create() {
        return new BatchRoutingQueryBuilder();
    }

    public BatchRoutingQuery build() {
        // The built query shares these lists, so further builder calls change what that query will
        // prepare.
        return new BatchRoutingQuery(routeQuerys, reachableRangeQuerys);
    }
}
