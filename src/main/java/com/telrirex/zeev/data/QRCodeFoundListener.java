/*
 * Receives scan results: decoded text with corners and image size, or no match.
 */
package com.telrirex.zeev.data;

import android.graphics.Point;

public interface QRCodeFoundListener {

    void onQRCodeFound(String qrCode, Point[] points, int xMax, int yMax);

    void qrCodeNotFound();
}
