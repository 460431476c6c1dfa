/*
 * Holds the result of a batch routing call: request counts and an array of per-request responses.
 * The getters expose that array as immutable lists, either whole or filtered by response type.
 */
package com.obsatro.online.sdk.routing.data.batch;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.Batchable;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.data.reachablerange.ReachableRangeResponse;
import com.obsatro.online.sdk.routing.BatchableRoutingResponse;
import com.obsatro.online.sdk.routing.data.RouteResponse;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import lombok.ToString;

@ToString
public class BatchRoutingResponse extends ServiceBaseResponse implements Batchable {
    protected int totalRequests;
    protected int successfulRequests;
    protected BatchableRoutingResponse[] responses;

    public int getTotalRequests() {
        return totalRequests;
    }

    public int getSuccessfulRequests() {
        return successfulRequests;
    }

    public ImmutableList<BatchableRoutingResponse> getRoutingResponses() {
        // Returns a snapshot copy in array order, so callers cannot change the stored array
        // through it.
        return ImmutableList.copyOf(Arrays.asList(responses));
    }

    public List<RouteResponse> getRouteRoutingResponses() {
        // Keeps array order and drops every other type. For example, responses [route, range,
        // route] give two entries here and one from getReachableRangeResponses.
        return ImmutableList.copyOf(Observable.fromArray(responses)
                .filter(response -> response instanceof RouteResponse)
                .map(response -> (RouteResponse) response)
                .toList()
                .blockingGet());
    }

    /**
     * Uses the same filtering with the other type; blockingGet just collects the finished
     * synchronous stream into a list.
     */
    public List<ReachableRangeResponse> getReachableRangeResponses() {
        return ImmutableList.copyOf(Observable.fromArray(responses)
                .filter(response -> response instanceof ReachableRangeResponse)
                .map(response -> (ReachableRangeResponse) response)
                .toList()
                .blockingGet());
    }
}
