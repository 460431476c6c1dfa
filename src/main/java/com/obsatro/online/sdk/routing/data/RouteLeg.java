/*
 * Holds one route leg as a summary and an array of coordinates, serializable and printable; the
 * fields have no setters here, so they are filled by subclasses, same-package code or
 * deserialization.
 */
package com.obsatro.online.sdk.routing.data;

import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;
import java.util.Arrays;

public class RouteLeg implements Serializable {

    private static final long serialVersionUID = 167831428576102984L;

    protected Summary summary;

    protected LatLng[] points;

    @Override
    public String toString() {
        return "RouteLeg(summary="
            + this.getSummary()
            + ", points="
            + Arrays.deepToString(this.getPoints())
            + ")";
    }

    public Summary getSummary() {
        return summary;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this leg.
     */
    public LatLng[] getPoints() {
        return points;
    }
}
