package com.obsatro.online.sdk.common.location;

import androidx.core.math.MathUtils;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Represents geographical rectangle as two points: the north west (top left) point and south east
 * (bottom right) points.
 */
public class BoundingBox implements Serializable {

    private final LatLng topLeft;
    private final LatLng bottomRight;

    /**
     * Both corners start at (0, 0) and the argument checks of the public constructor are not run.
     */
    protected BoundingBox() {
        topLeft = new LatLng();
        bottomRight = new LatLng();
    }

    /**
     * Initializes new instance of {@link BoundingBox} with two specified points: top left
     * (north-west) and bottom right (south-east).
     *
     * @param topLeft the top left corner of the bounding box
     * @param bottomRight the bottom right corner of the bounding box
     */
    public BoundingBox(LatLng topLeft, LatLng bottomRight) {
        // Both checks throw IllegalArgumentException. A box whose west edge lies east of its east
        // edge, such as one crossing the 180th meridian, is rejected.
        Preconditions.checkArgument(topLeft.getLatitude() >= bottomRight.getLatitude(),
                "top left coordinate should have latitude position >= then bottom right coordinate");
        Preconditions.checkArgument(topLeft.getLongitude() <= bottomRight.getLongitude(),
                "top left coordinate should have lower longitude position <= then bottom right coordinate");
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * Initializes new instance of {@link BoundingBox} from list of points.
     *
     * @param points list of points to use to initialize bounding box with
     * @return bounding box initialized from provided list of points
     */
    public static BoundingBox fromCoordinates(List<LatLng> points) {
        // Each edge starts at the opposite limit, so the first point sets all four edges. With an
        // empty list north stays -85.3 and south stays 85.3, so the constructor's latitude check
        // throws.
        double north = -85.3;
        double south = 85.3;
        double west = 180;
        double east = -180;
        for (LatLng point : points) {
            // Out-of-range input widens the box only up to these limits. For example, a point at
            // latitude 89 counts as 85.3 and a point at longitude 200 counts as 180.
            double latitude = MathUtils.clamp(point.latitude, -85.3, 85.3);
            double longitude = MathUtils.clamp(point.longitude, -180, 180);
            north = Math.max(latitude, north);
            south = Math.min(latitude, south);
            west = Math.min(longitude, west);
            east = Math.max(longitude, east);
        }
        LatLng topLeft = new LatLng(north, west);
        LatLng bottomRight = new LatLng(south, east);
        return new BoundingBox(topLeft, bottomRight);
    }

    /**
     * Rounds number to specified decimal places away from zero (up for positive numbers,
     * down for negative).
     *
     * @param decimalPlaces the number of decimal places
     * @param value the value to round up
     * @return rounded up number
     */
    double roundAwayFromZero(int decimalPlaces, double value) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 is rounded as 0.1
        // and not as its binary expansion. For example, roundAwayFromZero(1, 1.23) gives 1.3. Zero
        // takes the second branch and stays zero.
        RoundingMode direction = value > 0 ? RoundingMode.UP : RoundingMode.DOWN;
        return BigDecimal.valueOf(value).setScale(decimalPlaces, direction).doubleValue();
    }

    /**
     * Rounds number to specified decimal places toward zero (down for positive numbers,
     * up for negative).
     *
     * @param decimalPlaces the number of decimal places
     * @param value the value to round down
     * @return rounded down number
     */
    double roundTowardZero(int decimalPlaces, double value) {
        // For example, roundTowardZero(1, 1.27) gives 1.2.
        RoundingMode direction = value > 0 ? RoundingMode.DOWN : RoundingMode.UP;
        return BigDecimal.valueOf(value).setScale(decimalPlaces, direction).doubleValue();
    }

    /**
     * Checks if bounding box contains other bounding box.
     *
     * @param other the other bounding box
     * @return {@code true} if this bounding box contains the other bounding box,
     * {@code false} otherwise
     */
    public boolean contains(BoundingBox other) {
        // Both boxes are axis-aligned, so holding both opposite corners means holding the whole
        // box. Shared edges count as contained.
        return this.contains(other.getTopLeft()) && this.contains(other.getBottomRight());
    }

    /**
     * Checks if bounding box contains specified point.
     *
     * @param point the point to be checked
     * @return {@code true} if bounding box contains given point,
     * {@code false} otherwise
     */
    public boolean contains(LatLng point) {
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        // All four bounds are inclusive, so a point lying exactly on an edge is inside.
        return latitude <= topLeft.getLatitude()
                && latitude >= bottomRight.getLatitude()
                && longitude >= topLeft.getLongitude()
                && longitude <= bottomRight.getLongitude();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // BoundingBox.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final BoundingBox that = (BoundingBox) obj;
        return Objects.equal(this.getTopLeft(), that.getTopLeft()) &&
                Objects.equal(this.getBottomRight(), that.getBottomRight());
    }

    /**
     * Gets a bottom, right corner of the rectangle.
     *
     * @return a bottom, right corner of the rectangle.
     */
    public LatLng getBottomRight() {
        return bottomRight;
    }

    /**
     * Gets a center of the rectangle.
     *
     * @return the location of the rectangle's center.
     */
    public LatLng getCenter() {
        // This is a plain mean of the corner degrees. For example, longitudes 10 and 20 give a
        // center of 15.
        double centerLon = (bottomRight.getLongitude()
                + topLeft.getLongitude()) / 2;
        double centerLat = (topLeft.getLatitude()
                + bottomRight.getLatitude()) / 2;
        return new LatLng(centerLat, centerLon);
    }

    /**
     * Gets a top, left corner of the rectangle.
     *
     * @return a top, left corner of the rectangle.
     */
    public LatLng getTopLeft() {
        return topLeft;
    }

    @Override
    public int hashCode() {
        // This uses the same two corners as equals, so equal boxes hash alike.
        return Objects.hashCode(getTopLeft(), getBottomRight());
    }

    /**
     * The result passes through the public constructor, so the ordering checks run again. With all
     * coordinates positive the box only grows. At precision 1, latitudes 45.57..45.23 and
     * longitudes 10.27..20.23 become 45.6..45.2 and 10.2..20.3.
     */
    public BoundingBox roundUp(int precision) {
        return new BoundingBox(
                new LatLng(
                        roundAwayFromZero(precision, this.getTopLeft().getLatitude()),
                        roundTowardZero(precision, this.getTopLeft().getLongitude()))
                ,
                new LatLng(
                        roundTowardZero(precision, this.getBottomRight().getLatitude()),
                        roundAwayFromZero(precision, this.getBottomRight().getLongitude())));
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("topLeft", topLeft)
                .add("bottomRight", bottomRight)
                .toString();
    }
}
