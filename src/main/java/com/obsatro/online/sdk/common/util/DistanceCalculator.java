/*
 * Static helper that gives the haversine great-circle distance between two LatLng points on a
 * sphere of fixed radius.
 */
package com.obsatro.online.sdk.common.util;

import com.obsatro.online.sdk.common.location.LatLng;

public final class DistanceCalculator {
    /**
     * Radius of the sphere in meters; every result scales linearly with it.
     */
    private static final double EARTH_RADIUS_IN_METERS = 6371008.8;

    private DistanceCalculator() {
    }

    /**
     * Great-circle (haversine) distance between two points, in meters.
     */
    public static double greatCircleDistance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from.getLatitude())) * Math.cos(Math.toRadians(to.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The min(1, …) clamp keeps rounding from pushing sqrt(a) past 1, where asin would return
        // NaN; for two antipodal points a is 1, and the result is π times the radius, about 20015
        // km.
        return 2 * EARTH_RADIUS_IN_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
