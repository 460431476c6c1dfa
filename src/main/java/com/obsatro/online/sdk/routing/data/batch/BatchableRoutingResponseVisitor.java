/*
 * Visitor with one overload for each routing response kind: a route response or a reachable-range
 * response.
 */
package com.obsatro.online.sdk.routing.data.batch;

import com.obsatro.online.sdk.data.reachablerange.ReachableRangeResponse;
import com.obsatro.online.sdk.routing.data.RouteResponse;

public interface BatchableRoutingResponseVisitor {
    void visit(RouteResponse response);

    void visit(ReachableRangeResponse response);
}
