/*
 * Holds a geographic rectangle as two public, mutable corner points, each set once by the
 * constructor.
 */
package com.here.sdk.core;

public final class GeoBox {
    public GeoCoordinates southWestCorner;
    public GeoCoordinates northEastCorner;

    public GeoBox(GeoCoordinates southWestCorner, GeoCoordinates northEastCorner) {
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }
}
