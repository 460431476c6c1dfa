package com.obsatro.online.sdk.routing.data;

/**
 * A flag that determines which data should be returned as a result of applying the travel mode,
 * vehicle heading, and departure at/arrive at parameters.
 */
public enum TravelTimeType {

    /**
     * No value.
     */
    NONE("none"),

    /**
     * All available travel times.
     */
    ALL("all");

    private String value;

    TravelTimeType(String value) {
        this.value = value;
    }

    /**
     * Returns the lowercase value, such as "all", rather than the constant name; NONE is a real
     * value, distinct from null.
     */
    @Override
    public String toString() {
        return value;
    }

}
