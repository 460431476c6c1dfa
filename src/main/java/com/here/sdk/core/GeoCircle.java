/*
 * A circle on the globe: a public center point and a radius in meters, both mutable.
 */
package com.here.sdk.core;

public final class GeoCircle {
    public GeoCoordinates center;
    public double radiusInMeters;

    public GeoCircle(GeoCoordinates center, double radiusInMeters) {
        this.center = center;
        this.radiusInMeters = radiusInMeters;
    }
}
