// Working replacement of ML Kit's text recognizer options (the served ML Kit clients detect through Google Play
// services, absent here).
package com.google.mlkit.vision.text;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
