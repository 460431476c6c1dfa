package com.here.sdk.routing;

/**
 * Defines the optimisation criteria for determining the "optimal" route.
 */
public enum OptimizationMode {

    /**
     * The quickest route duration is found.
     */
    FASTEST(0),
    /**
     * The shortest route distance is found.
     */
    SHORTEST(1),
    /**
     * The route that keeps balance between travel time and distance.
     */
    BALANCED(2);
    
    /**
     * Each constant's code is set explicitly, so reordering the constants leaves every value
     * unchanged.
     */
    public final int value;
    
    private OptimizationMode(int value) {
        this.value = value;
    }
}
