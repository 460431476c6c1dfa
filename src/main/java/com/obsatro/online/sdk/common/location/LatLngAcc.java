package com.obsatro.online.sdk.common.location;

/**
 * LatLngAcc adds additional information about radius (accuracy).
 */
public class LatLngAcc extends LatLng {

    /**
     * The radius is not part of the inherited equals or hashCode.
     */
    final float radius;

    /**
     * Initializes new instance of {@link LatLngAcc}.
     *
     * @param latitude the latitude in degrees
     * @param longitude the longitude in degrees
     * @param radius the location accuracy in meters
     */
    public LatLngAcc(double latitude, double longitude, float radius) {
        super(latitude, longitude);
        this.radius = radius;
    }

    /**
     * Initializes new instance of {@link LatLngAcc} from {@link LatLng}, radius is zero in
     * this case.
     */
    public LatLngAcc(LatLng position) {
        super(position.latitude, position.longitude);
        radius = 0f;
    }

    /**
     * Initializes new instance of {@link LatLngAcc} from {@link LatLng} and radius.
     */
    public LatLngAcc(LatLng pos, float radius) {
        super(pos.latitude, pos.longitude);
        this.radius = radius;
    }

    /**
     * Gets the position as regular {@link LatLng}.
     *
     * @return the position without accuracy
     */
    public LatLng getPosition() {
        // This returns this same object, so the result is still a LatLngAcc and still carries the
        // radius.
        return this;
    }

    /**
     * Gets location accuracy in meters.
     *
     * @return the location accuracy in meters
     */
    public float getRadius() {
        return radius;
    }

}
