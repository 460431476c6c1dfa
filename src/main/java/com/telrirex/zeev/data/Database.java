/*
 * Keeps the signed-in user's record in a static field, and reads or writes it in the Firestore
 * "users" collection keyed by auth UID. retrieveUserData only starts the read. Its listener gets
 * the snapshot and decides whether to cache a user with setUser.
 */
package com.telrirex.zeev.data;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The signed-in user's record, read from and saved to the "users" collection under the auth UID.
 */
public class Database {
    private static final String USERS = "users";
    private static User user;

    public static boolean isUserLogged() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    /**
     * Call only while isUserLogged is true, because the current user is dereferenced without a
     * check.
     */
    public static void retrieveUserData(OnCompleteListener<DocumentSnapshot> listener) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore.getInstance().collection(USERS).document(fUser.getUid()).get().addOnCompleteListener(listener);
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
    }

    /**
     * Stores the user's counters.
     */
    public static void saveUser(User toSave) {
        // set replaces the whole document under the user's UID with the object's fields.
        FirebaseFirestore.getInstance().collection(USERS).document(toSave.getUid()).set(toSave);
    }
}
