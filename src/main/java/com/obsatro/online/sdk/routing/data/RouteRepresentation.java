package com.obsatro.online.sdk.routing.data;

public enum RouteRepresentation {

    /**
     * No geometry of the route is returned in the response.
     */
    NONE("none"),

    /**
     * The geometry of the route is returned in the response.
     */
    POLYLINE("polyline");

    private String value;

    RouteRepresentation(String value) {
        this.value = value;
    }

    /**
     * Returns the lowercase value, such as "polyline", not the constant name.
     */
    @Override
    public String toString() {
        return value;
    }

}
