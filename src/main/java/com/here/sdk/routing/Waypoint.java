package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

import java.util.Objects;

/**
 * Describes a waypoint to calculate a route.
 * <p>
 * Simply create a new waypoint by passing geographic coordinates, e.g.:
 *
 * <pre>
 * {@code
 * Waypoint waypoint = new Waypoint(new GeoCoordinates(25.3122, 55.3901));
 * }
 * </pre>
 */
public final class Waypoint {
    /**
     * The coordinates.
     */
    public GeoCoordinates coordinates;

    /**
     * Specifies the type of this waypoint.
     */
    public WaypointType type = WaypointType.STOP_OVER;

    /**
     * The transit radius in meters.
     */
    public int transitRadiusInMeters = 0;

    /**
     * Specifies the time in seconds to spend at the waypoint.
     */
    public int durationInSeconds = 0;

    /**
     * Defines in which direction a user should drive towards to reach the point.
     */
    public Double headingInDegrees = null;

    /**
     * Only the coordinates are set. type stays STOP_OVER, the radius and duration stay 0, and the
     * heading stays null.
     */
    public Waypoint(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * No range checks are made, so a null type or a negative radius or duration is stored as
     * given.
     */
    public Waypoint(GeoCoordinates coordinates, WaypointType type, int transitRadiusInMeters, int durationInSeconds, Double headingInDegrees)
    {
        this.coordinates = coordinates;
        this.type = type;
        this.transitRadiusInMeters = transitRadiusInMeters;
        this.durationInSeconds = durationInSeconds;
        this.headingInDegrees = headingInDegrees;
    }

    public boolean equals(Object obj) {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof Waypoint))
        {
            return false;
        }

        Waypoint other = (Waypoint) obj;

        // Every public field takes part. Changing one after the waypoint is used as a HashSet
        // element or HashMap key breaks lookups.
        if (
            !Objects.equals(coordinates, other.coordinates) ||
            !Objects.equals(type, other.type) ||
            transitRadiusInMeters != other.transitRadiusInMeters ||
            durationInSeconds != other.durationInSeconds ||
            !Objects.equals(headingInDegrees, other.headingInDegrees))
        {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int hash = 7;
        // A null field adds 0. Because enum and coordinate hashes come from other classes, the
        // result is not a fixed number across runs.
        hash = 31 * hash + (null == coordinates ? 0 : coordinates.hashCode());
        hash = 31 * hash + (null == type ? 0 : type.hashCode());
        hash = 31 * hash + ((Integer)transitRadiusInMeters).hashCode();
        hash = 31 * hash + ((Integer)durationInSeconds).hashCode();
        hash = 31 * hash + (null == headingInDegrees ? 0 : headingInDegrees.hashCode());
        return hash;
    }

}
