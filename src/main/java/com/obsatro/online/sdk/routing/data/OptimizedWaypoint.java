package com.obsatro.online.sdk.routing.data;

import java.io.Serializable;

/**
 * Where a waypoint, given at providedIndex in the query, stands in the optimized order.
 */
public class OptimizedWaypoint implements Serializable {
    protected int providedIndex;
    protected int optimizedIndex;

    public int getProvidedIndex() {
        return providedIndex;
    }

    public int getOptimizedIndex() {
        return optimizedIndex;
    }
}
