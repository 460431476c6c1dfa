package com.here.sdk.routing;

/**
 * Specifies the type of a waypoint.
 */
public enum WaypointType {

    /**
     * Waypoint indicates a stopover.
     */
    STOP_OVER(0),
    /**
     * Waypoint is a pass-through.
     */
    PASS_THROUGH(1);
    
    /**
     * The codes are set explicitly, with STOP_OVER as 0 and PASS_THROUGH as 1, whatever the
     * declaration order.
     */
    public final int value;
    
    private WaypointType(int value) {
        this.value = value;
    }
}
