package com.obsatro.online.sdk.routing.data;

/**
 * A type of route section returned from calculateRoute service.
 */
public enum SectionType {

    /**
     * The section type is unknown.
     */
    UNDEFINED(null),

    /**
     * Auto-train part of the route (that is a part where car has been sent by train).
     */
    CAR_TRAIN("carTrain"),

    /**
     * The section which is part of a COUNTRY.
     */
    COUNTRY("country"),

    /**
     * This section represents a ferry.
     */
    FERRY("ferry"),

    /**
     * The sections representing a motorway.
     */
    MOTORWAY("motorway"),

    /**
     * The sections representing a pedestrian passage.
     */
    PEDESTRIAN("pedestrian"),

    /**
     * Sections representing toll roads.
     */
    TOLL_ROAD("tollRoad"),

    /**
     * Sections representing toll vignettes.
     */
    TOLL_VIGNETTE("tollVignette"),

    /**
     * Sections which are impacted by traffic incidents.
     */
    TRAFFIC("traffic"),

    /**
     * The section that represents a region where travel mode changes.
     */
    TRAVEL_MODE("travelMode"),

    /**
     * This section represents a tunnel.
     */
    TUNNEL("tunnel");

    /**
     * Differs from name(); for example, TOLL_ROAD holds "tollRoad".
     */
    private String value;

    SectionType(String sectionType) {
        this.value = sectionType;
    }

    /**
     * Returns the camelCase value. UNDEFINED holds null, so its toString returns null, and callers
     * turning this into text must handle that.
     */
    @Override
    public String toString() {
        return value;
    }
}
