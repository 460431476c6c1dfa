/*
 * Brings up the real launcher activity with URLs pointed at a StubServer, then follows the
 * activities each screen starts. The main looper is idled after each start, so posted work such as
 * opening the sign-in screen runs before started intents are collected. The optional sign-in hands
 * the sign-in screen's result back to the launcher activity before the next screens are collected.
 */
package com.telrirex.zeev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/**
 * Starts the app from the launcher activity its manifest declares, with the stub web server
 * running, and writes what each screen shows to target/screen-N.txt and target/screen-N.png. With
 * -Demail=... it signs in on the sign-in screen and goes on to MainActivity. Run it alone (see
 * README); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts dumped screens across the run and numbers the output files, so the first dump is
     * screen-1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // try-with-resources stops the stub server even when a step throws.
        try (StubServer server = new StubServer()) {
            TestApp.pointUrlsAt(server);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(BuildConfig.APPLICATION_ID);
            // Takes the first activity that answers a launcher intent in this package; get(0)
            // throws if there is none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity login = Robolectric.buildActivity(launcherClass, launch).setup().get();
            idle();
            Activity shown = showStarted(login);
            String email = System.getProperty("email", "");
            // Signs in only when an email is given and the first shown screen has an
            // android.R.id.edit field to type it into.
            if (!email.isEmpty() && shown.findViewById(android.R.id.edit) != null) {
                ((EditText) shown.findViewById(android.R.id.edit)).setText(email);
                shown.findViewById(android.R.id.button1).performClick();
                // The sign-in screen was started for a result, so its result code and intent are
                // handed back to the launcher activity as if the screen had finished.
                Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
                shadowOf(login).receiveResult(signIn, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                idle();
                // Dumps what the launcher started after sign-in, then what the first of those
                // screens started in turn.
                showStarted(showStarted(login));
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens and dumps each screen the activity started, in order; returns the first one. */
    private Activity showStarted(Activity activity) throws IOException, ClassNotFoundException {
        List<Intent> started = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        // Drains all started intents. Implicit intents without a component, and repeats of a class
        // already seen, are skipped. Each new class goes to the front, so intents for A, B, A give
        // [B, A].
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && !seen.contains(next.getComponent().getClassName())) {
                seen.add(next.getComponent().getClassName());
                started.add(0, next);
            }
        }
        Activity first = activity;
        for (Intent intent : started) {
            Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            dump(shown);
            // first becomes the first activity built here; if nothing was started, the activity
            // passed in is returned.
            first = first == activity ? shown : first;
        }
        return first;
    }

    private void dump(Activity activity) throws IOException {
        screens++;
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(root, text);
        File dir = new File("target");
        // Files.write does not create directories, so target must already exist.
        Files.write(new File(dir, "screen-" + screens + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        // A root that was never laid out has zero size, and createBitmap would throw, so in that
        // case only the text is saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, "screen-" + screens + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("Screen " + screens + ":\n" + text);
    }

    private static void texts(View view, StringBuilder out) {
        // Walks the views depth-first and skips INVISIBLE and GONE views together with their whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty TextView, including an EditText or a Button, reports its hint instead.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
