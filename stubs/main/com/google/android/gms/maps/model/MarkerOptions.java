// Stand-in for the Google Maps SDK's MarkerOptions (the map SDK's renderer lives in Google Play services, absent here).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    float hue = -1;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** A marker colour as a hue, as BitmapDescriptorFactory.defaultMarker(hue) gives it. */
    public MarkerOptions hue(float hue) {
        this.hue = hue;
        return this;
    }
}
