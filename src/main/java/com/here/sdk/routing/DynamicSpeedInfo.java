/*
 * Holds a single base speed in meters per second as a package-private value object with matching
 * equality and hashing.
 */
package com.here.sdk.routing;

final class DynamicSpeedInfo {
    double baseSpeedInMetersPerSecond;

    DynamicSpeedInfo(double baseSpeedInMetersPerSecond) {
        this.baseSpeedInMetersPerSecond = baseSpeedInMetersPerSecond;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DynamicSpeedInfo)) {
            return false;
        }
        DynamicSpeedInfo other = (DynamicSpeedInfo)obj;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal objects always get equal hashes.
        if (Double.compare(baseSpeedInMetersPerSecond, other.baseSpeedInMetersPerSecond) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = hash * 31 + ((Double)baseSpeedInMetersPerSecond).hashCode();
        return hash;
    }

}
