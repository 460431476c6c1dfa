// Stand-in for Firebase Auth's signed-in user (a sign-in service that is not served here): the user the stand-in
// sign-in screen signed in, by e-mail.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    public FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
