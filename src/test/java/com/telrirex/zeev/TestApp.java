package com.telrirex.zeev;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.telrirex.zeev.data.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.StubServer;

/** Test helpers that drive the app from its start, as a user does. */
final class TestApp {
    static final double TORINO_LAT = 45.0703;
    static final double TORINO_LON = 7.6869;
    private static StubServer server;
    private static int users;

    private TestApp() {
    }

    static StubServer server() {
        if (server == null) {
            try {
                server = new StubServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Points the app's web addresses at the stub server. */
    static void pointUrlsAt(StubServer stub) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("here_autosuggest_url", stub.hereAutosuggestUrl())
                .putString("maps_search_url", stub.mapsSearchUrl())
                .putString("vision_root_url", stub.visionRootUrl())
                .commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers from the stub server arrive on it). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in with the e-mail on the stand-in sign-in screen and hands its result to LoginActivity. */
    static void signInThroughScreen(LoginActivity login, String email) {
        Intent signInIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        ((EditText) screen.findViewById(android.R.id.edit)).setText(email);
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(login).receiveResult(signInIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * From the launcher activity, signed out, with the device in Turin: signs a new user in and
     * returns the MainActivity that opens.
     */
    static MainActivity signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        pointUrlsAt(server());
        FirebaseAuth.getInstance().signOut();
        Database.setUser(null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(TORINO_LAT);
        here.setLongitude(TORINO_LON);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInThroughScreen(login, "driver" + (++users) + "@example.com");
        return open(login, MainActivity.class);
    }

    /** Builds the next activity of that class which the given one started. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                T activity = Robolectric.buildActivity(type, next).setup().get();
                idle();
                return activity;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** Whether the activity started one of that class (the started ones it passes are dropped). */
    static boolean started(Activity from, Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (started.getComponent() == null || !started.getComponent().getClassName().equals(child.getClass().getName()));
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The first view of that type in the tree, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first view in the tree, depth first, that passes the test. */
    static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The card at the position in MainActivity's list. */
    static View card(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no card at " + position, holder);
        return holder.itemView;
    }
}
