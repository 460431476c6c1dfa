// Stand-in for Firebase Auth (a sign-in service that is not served here): it keeps the user that the stand-in
// sign-in screen (com.firebase.ui.auth.SignInActivity) signed in, for this process.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in by e-mail; the same e-mail always gives the same uid. */
    public FirebaseUser signIn(String email) {
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid, email.trim());
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
