package com.obsatro.online.sdk.routing.data;

import java.io.Serializable;

/**
 * Section within leg.
 * One or more adjacent points in routes, optionally together with their sectionType provide an aggregated result for this particular
 * quantity in the route. If no requested parameter are included into sectionType parameter, then only
 * startPointIndex, endPointIndex and travelMode attributes for all consecutive route sections covering whole
 * route is returned.
 */
public class RouteSection implements Serializable {
    private static final long serialVersionUID = 8024486117857324670L;

    /**
     * Numeric fields are primitives, so a value absent from the data reads as 0 and cannot be told
     * apart from a real zero.
     */
    protected int startPointIndex;
    protected int endPointIndex;
    /**
     * Kept as raw strings rather than the TravelMode and SectionType enums, so any value in the
     * data is kept as it came.
     */
    protected String travelMode;
    protected String sectionType;
    protected String simpleCategory;
    protected int effectiveSpeedInKmh;
    protected int delayInSeconds;
    protected int magnitudeOfDelay;
    /**
     * Object reference that is null unless filled; toString then prints "null".
     */
    protected Tec tec;

    @Override
    public String toString() {
        return "RouteSection(" +
                "startPointIndex=" + getStartPointIndex() +
                ", endPointIndex=" + getEndPointIndex() +
                ", travelMode=" + getTravelMode() +
                ", sectionType=" + getSectionType() +
                ", simpleCategory=" + getSimpleCategory() +
                ", effectiveSpeedInKmh=" + getEffectiveSpeedInKmh() +
                ", delayInSeconds=" + getDelayInSeconds() +
                ", magnitudeOfDelay=" + getMagnitudeOfDelay() +
                ", tec=" + getTec() +
                ')';
    }

    public int getStartPointIndex() {
        return startPointIndex;
    }

    public int getEndPointIndex() {
        return endPointIndex;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSimpleCategory() {
        return simpleCategory;
    }

    public int getEffectiveSpeedInKmh() {
        return effectiveSpeedInKmh;
    }

    public int getDelayInSeconds() {
        return delayInSeconds;
    }

    public int getMagnitudeOfDelay() {
        return magnitudeOfDelay;
    }

    public Tec getTec() {
        return tec;
    }
}
