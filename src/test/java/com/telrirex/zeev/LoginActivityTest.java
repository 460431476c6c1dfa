/*
 * Robolectric tests of LoginActivity with Firebase Auth and Firestore: a new user, a returning
 * user, a signed-in user without a stored record and a cancelled sign-in. Each test starts signed
 * out with no cached user. The tests check the "users" collection, the user held by Database and
 * whether MainActivity is started.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telrirex.zeev.data.Database;
import com.telrirex.zeev.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void signOut() {
        // Database's user is a static field, so it is cleared here to keep the tests independent
        // of each other.
        FirebaseAuth.getInstance().signOut();
        Database.setUser(null);
    }

    /** Starts LoginActivity signed out and returns it with the sign-in screen it opened. */
    static LoginActivity startSignedOut() {
        // setup runs the activity through create, start and resume; the sign-in screen it starts
        // stays in its queue of started activities.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void newUserIsStoredAndMainActivityOpens() {
        LoginActivity login = startSignedOut();
        TestApp.signInThroughScreen(login, "driver@example.com");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A new user gets a document under its UID with orderID "free", and Database caches a user
        // with the same UID.
        DocumentSnapshot stored = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
        assertTrue(stored.exists());
        assertEquals("free", stored.get("orderID"));
        assertEquals(uid, Database.getUser().getUid());
        // LoginActivity finishes itself, and the new MainActivity shows no stops.
        assertTrue(login.isFinishing());
        MainActivity main = TestApp.open(login, MainActivity.class);
        RecyclerView stops = main.findViewById(R.id.recycler_view);
        assertEquals(0, stops.getAdapter().getItemCount());
    }

    @Test
    public void returningUserIsLoadedWithDefaults() {
        String uid = FirebaseAuth.getInstance().signIn("back@example.com").getUid();
        Map<String, Object> stored = new HashMap<>();
        stored.put("optimizeCounter", 4);
        // The stored document holds only optimizeCounter, so orderID in the loaded user must come
        // from a default.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(stored);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets the document read finish before the user is checked.
        shadowOf(Looper.getMainLooper()).idle();

        User user = Database.getUser();
        assertEquals(4, user.getOptimizeCounter());
        assertEquals("free", user.getOrderID());
        assertEquals(uid, user.getUid());
        // An existing record sends the user straight to MainActivity, with no sign-in screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // signing in again through the screen, the older document keeps the user's id
        FirebaseAuth.getInstance().signOut();
        TestApp.signInThroughScreen(startSignedOut(), "back@example.com");
        assertEquals(uid, Database.getUser().getUid());
        // The counter is still 4, so signing in again did not replace the existing document with a
        // new one.
        assertEquals(4, FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().get("optimizeCounter"));
    }

    @Test
    public void signedInWithoutAStoredUserGoesThroughSignIn() {
        FirebaseAuth.getInstance().signIn("gone@example.com");
        // Signed in but without a document, LoginActivity is expected to open the sign-in screen
        // and not MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TestApp.signInThroughScreen(login, "gone@example.com");
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), Database.getUser().getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledSignInOpensNothing() {
        LoginActivity login = startSignedOut();
        Intent signInIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        // Backing out gives RESULT_CANCELED, which is handed to LoginActivity as the sign-in
        // result.
        screen.onBackPressed();
        shadowOf(login).receiveResult(signInIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("Sign in cancelled", ShadowToast.getTextOfLatestToast());
        // Other activities may have been started, but none of them may be MainActivity.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
        assertNull(Database.getUser());
    }
}
