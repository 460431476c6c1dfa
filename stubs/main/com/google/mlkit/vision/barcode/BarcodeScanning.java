// Working replacement of ML Kit's barcode entry point (the served ML Kit clients detect through Google Play
// services, absent here).
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
