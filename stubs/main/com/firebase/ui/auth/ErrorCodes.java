// Stand-in for FirebaseUI's error codes (FirebaseUI cannot run without Firebase Auth, which is not served here).
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
