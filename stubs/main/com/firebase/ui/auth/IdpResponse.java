// Stand-in for FirebaseUI's sign-in result (FirebaseUI cannot run without Firebase Auth, which is not served here):
// the stand-in sign-in screen puts the e-mail or an error code in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_EMAIL = "idp_email";
    static final String EXTRA_ERROR = "idp_error";

    private final String email;
    private final FirebaseUiException error;

    private IdpResponse(String email, FirebaseUiException error) {
        this.email = email;
        this.error = error;
    }

    /** Null when the user left the sign-in screen with Back. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.hasExtra(EXTRA_ERROR)) {
            int code = data.getIntExtra(EXTRA_ERROR, ErrorCodes.UNKNOWN_ERROR);
            return new IdpResponse(null, new FirebaseUiException(code, "Sign-in failed with code " + code));
        }
        return data.hasExtra(EXTRA_EMAIL) ? new IdpResponse(data.getStringExtra(EXTRA_EMAIL), null) : null;
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
