package com.obsatro.online.sdk.common.location;

import android.location.Location;

import com.obsatro.online.sdk.common.util.DistanceCalculator;

import java.io.Serializable;
import java.util.List;

/**
 * A point in degrees with final fields. No range check is made, so any double is accepted,
 * including NaN.
 */
public class LatLng implements Serializable {

    /**
     * The latitude portion of this point in degrees.
     */
    final double latitude;

    /**
     * The longitude portion of this point in degrees.
     */
    final double longitude;

    /**
     * Initializes new instance of {@link LatLng}, latitude and longitude fields are initialized
     * to zeros.
     */
    public LatLng() {
        latitude = 0;
        longitude = 0;
    }

    /**
     * Initializes new instance of {@link LatLng}.
     *
     * @param latitude the latitude in degrees
     * @param longitude the longitude in degrees
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Initializes new instance of {@link LatLng} from {@link android.location.Location} object.
     */
    public LatLng(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    /**
     * Converts list of coordinates to one dimension array in the format: latitude, longitude,
     * latitude, longitude ... , latitude, longitude.
     */
    public static double[] toArray(List<LatLng> coordinates) {
        // Each point takes two slots. For example, [(1, 2), (3, 4)] gives [1, 2, 3, 4]. An empty
        // list gives an empty array.
        int arrayLength = coordinates.size() * 2;
        double[] response = new double[arrayLength];
        int index = 0;
        for (LatLng coordinate : coordinates) {
            response[index++] = coordinate.getLatitude();
            response[index++] = coordinate.getLongitude();
        }
        return response;
    }

    /**
     * Both sides must accept each other for equality to hold. LatLngAcc does not override this, so
     * it equals a LatLng at the same coordinates whatever its radius.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LatLng;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LatLng)) {
            return false;
        }
        LatLng that = (LatLng) other;
        if (!that.canEqual(this)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // doubleToLongBits in hashCode, keeping equals and hashCode consistent.
        if (Double.compare(this.getLatitude(), that.getLatitude()) != 0) {
            return false;
        }
        return Double.compare(this.getLongitude(), that.getLongitude()) == 0;
    }

    /**
     * Gets the latitude value of this {@link LatLng}.
     *
     * @return the latitude value of this {@link LatLng}
     */
    public double getLatitude() {
        return this.latitude;
    }

    public String getLatitudeAsString() {
        return String.valueOf(this.latitude);
    }

    /**
     * Gets the longitude value of this {@link LatLng}.
     *
     * @return the longitude value of this {@link LatLng}
     */
    public double getLongitude() {
        return this.longitude;
    }

    public String getLongitudeAsString() {
        return String.valueOf(this.longitude);
    }

    @Override
    public int hashCode() {
        long latitudeBits = Double.doubleToLongBits(getLatitude());
        long longitudeBits = Double.doubleToLongBits(getLongitude());
        // The high and low 32 bits of each coordinate are folded together, since >>> binds tighter
        // than ^. The inputs are the ones equals compares.
        return ((int) (latitudeBits ^ latitudeBits >>> 32) + 59) * 59
                + (int) (longitudeBits >>> 32 ^ longitudeBits);
    }

    /**
     * Converts the coordinate to a {@link Location} object.
     */
    public Location toLocation() {
        // The provider string is only a label. Only latitude and longitude are copied, and the
        // other Location fields keep their defaults.
        Location result = new Location("tomtomProvider");
        result.setLatitude(this.latitude);
        result.setLongitude(this.longitude);
        return result;
    }

    @Override
    public String toString() {
        return "LatLng(latitude=" + this.getLatitude() + ", longitude=" + this
                .getLongitude() + ")";
    }

    /**
     * Comparator which performs comparison by the distance from reference point.
     */
    public static class Comparator implements java.util.Comparator<LatLng> {

        private final LatLng origin;

        /**
         * Initializes new instance of {@link Comparator}.
         *
         * @param origin the reference point to use when comparing two points
         */
        public Comparator(LatLng origin) {
            this.origin = origin;
        }

        @Override
        public int compare(LatLng first, LatLng second) {
            // With no origin every pair compares equal, so a stable sort keeps the input order.
            if (origin == null) {
                return 0;
            }
            // Both distances are computed again on every comparison.
            double distanceToFirst = DistanceCalculator.greatCircleDistance(origin, first);
            double distanceToSecond = DistanceCalculator.greatCircleDistance(origin, second);
            return Double.compare(distanceToFirst, distanceToSecond);
        }
    }
}
