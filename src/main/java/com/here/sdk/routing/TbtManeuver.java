/*
 * Package-private value pair of a distance to the next maneuver in meters and a route link index,
 * compared and hashed over both ints.
 */
package com.here.sdk.routing;

final class TbtManeuver {
    int distanceToNextManeuverInMeters;

    int routeLinkIndex;

    TbtManeuver(int distanceToNextManeuverInMeters, int routeLinkIndex) {
        this.distanceToNextManeuverInMeters = distanceToNextManeuverInMeters;
        this.routeLinkIndex = routeLinkIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TbtManeuver)) {
            return false;
        }
        TbtManeuver other = (TbtManeuver)obj;
        if (distanceToNextManeuverInMeters != other.distanceToNextManeuverInMeters) {
            return false;
        }
        if (routeLinkIndex != other.routeLinkIndex) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the value itself, so distance 100 and index 2 give (7*31+100)*31+2 =
        // 9829.
        int hash = 7;
        hash = hash * 31 + ((Integer)distanceToNextManeuverInMeters).hashCode();
        hash = hash * 31 + ((Integer)routeLinkIndex).hashCode();
        return hash;
    }

}
