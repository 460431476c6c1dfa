/*
 * Declares the two list-replacing setters of a batch query builder, each returning the builder for
 * chaining.
 */
package com.obsatro.online.sdk.routing.data.batch;

import com.obsatro.online.sdk.data.reachablerange.ReachableRangeQuery;
import com.obsatro.online.sdk.routing.data.RouteQuery;

import java.util.List;

public interface IBatchRoutingQuery {
    IBatchRoutingQuery withRouteQuerys(List<RouteQuery> routeQuerys);
    IBatchRoutingQuery withReachableRangeQuerys(List<ReachableRangeQuery> reachableRangeQuerys);
}
