// Working replacement of ML Kit's Barcode (the served ML Kit clients detect through Google Play services, absent
// here): one code that ZXing decoded, with its corner points in image coordinates.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

public class Barcode {
    private final String rawValue;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
