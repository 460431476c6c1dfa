// Working replacement of ML Kit's text recognition entry point (the served ML Kit clients detect through Google
// Play services, absent here).
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
