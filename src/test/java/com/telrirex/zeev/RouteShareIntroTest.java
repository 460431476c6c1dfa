/*
 * Covers three MainActivity flows under Robolectric. The first picks a different route start and
 * end through RouteEditActivity and InsertActivity and saves them to a route file. The second
 * shares a range of stops, either as map directions or as text. The third pages through
 * AppIntroActivity. The share tests open the dialog through shareDialog, which sets the first and
 * last pickers before any button is pressed, and then read the intent that MainActivity started.
 * The start and end travel back by returning each child's result to its parent in turn,
 * InsertActivity to RouteEditActivity and then RouteEditActivity to MainActivity, before saveRoute
 * writes them.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RouteShareIntroTest {

    /**
     * The pickers take 1-based stop numbers: shareDialog(main, 2, 3) covers the second and third
     * stops. Both pickers are set before a button is clicked, so the range is in place when the
     * click reads it.
     */
    private static Dialog shareDialog(MainActivity main, int first, int last) {
        main.findViewById(R.id.button_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.share_first)).setValue(first);
        ((NumberPicker) dialog.findViewById(R.id.share_last)).setValue(last);
        return dialog;
    }

    private static MainActivity mainWithThreeStops() {
        MainActivity main = TestApp.signedIn();
        StopListTest.addByHand(main, "via roma torino");
        StopListTest.addByHand(main, "via po torino");
        StopListTest.addByHand(main, "via garibaldi torino");
        return main;
    }

    @Test
    public void aNewStartAndEndComeFromInsertActivity() throws Exception {
        MainActivity main = TestApp.signedIn();
        main.findViewById(R.id.button_route).performClick();
        // Opening RouteEditActivity also shows its dialog, and that dialog's start checkbox in
        // turn opens InsertActivity.
        RouteEditActivity routeEdit = TestApp.open(main, RouteEditActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkbox_diff_start).performClick();
        InsertActivity insert = TestApp.open(routeEdit, InsertActivity.class);
        AutoCompleteTextView field = insert.findViewById(R.id.insert_address);
        field.setText("piazza castello torino");
        TestApp.waitFor(() -> field.getAdapter().getCount() > 0);
        // The first suggestion replaces the typed text, so the start is the looked-up label rather
        // than the input.
        field.setText((String) field.getAdapter().getItem(0));
        insert.findViewById(R.id.insert_confirm).performClick();
        // The result goes to RouteEditActivity rather than MainActivity, because the start is set
        // on the route dialog, whose start_current line shows it.
        TestApp.returnResult(routeEdit, insert);

        assertEquals("Current: Piazza Castello 1, 10122 Torino TO, Italia",
                ((TextView) dialog.findViewById(R.id.start_current)).getText().toString());
        dialog.findViewById(R.id.checkbox_diff_end).performClick();
        insert = TestApp.open(routeEdit, InsertActivity.class);
        AutoCompleteTextView endField = insert.findViewById(R.id.insert_address);
        endField.setText("via po torino");
        TestApp.waitFor(() -> endField.getAdapter().getCount() > 0);
        endField.setText((String) endField.getAdapter().getItem(0));
        insert.findViewById(R.id.insert_confirm).performClick();
        TestApp.returnResult(routeEdit, insert);
        assertEquals("Current: Via Po 17, 10124 Torino TO, Italia", ((TextView) dialog.findViewById(R.id.end_current)).getText().toString());
        // Back from RouteEditActivity hands the start and end to MainActivity. This must happen
        // before saveRoute, or they would not be written.
        routeEdit.onBackPressed();
        TestApp.returnResult(main, routeEdit);
        main.saveRoute("with-start");
        // saveRoute writes name.xml under the routes folder of the app's files directory.
        String saved = new String(Files.readAllBytes(new File(new File(main.getFilesDir(), "routes"), "with-start.xml").toPath()), StandardCharsets.UTF_8);
        // Start address, start latitude and end address are each stored as their own XML element.
        assertTrue(saved, saved.contains("<start_address>Piazza Castello 1, 10122 Torino TO, Italia</start_address>"));
        assertTrue(saved, saved.contains("<start_latitude>45.0712</start_latitude>"));
        assertTrue(saved, saved.contains("<end_address>Via Po 17, 10124 Torino TO, Italia</end_address>"));
    }

    @Test
    public void directionsGoThroughTheRangeInvertedOnRequest() {
        MainActivity main = mainWithThreeStops();
        Dialog dialog = shareDialog(main, 2, 3);
        ((CheckBox) dialog.findViewById(R.id.share_invert)).setChecked(true);
        dialog.findViewById(R.id.share_gmaps).performClick();

        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Each address is percent-encoded and followed by a slash, giving one path segment per
        // stop after /maps/dir/.
        assertEquals("https://www.google.com/maps/dir/Via%20Garibaldi%205%2C%2010122%20Torino%20TO%2C%20Italia/"
                + "Via%20Po%2017%2C%2010124%20Torino%20TO%2C%20Italia/", directions.getData().toString());
    }

    @Test
    public void sharedTextJoinsTheRangeWhenMerged() {
        MainActivity main = mainWithThreeStops();
        Dialog dialog = shareDialog(main, 1, 2);
        ((CheckBox) dialog.findViewById(R.id.share_merge)).setChecked(true);
        dialog.findViewById(R.id.share_send).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, so the text is read from the intent held in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia, Via Po 17, 10124 Torino TO, Italia", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches under root for a TextView whose text equals text exactly; the intro's buttons and
     * slide texts are found by their labels this way.
     */
    private static View withText(View root, String text) {
        return TestApp.find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
    }

    @Test
    public void introShowsTheLimitsOnItsLastSlideAndCloses() {
        MainActivity main = TestApp.signedIn();
        AppIntroActivity intro = TestApp.open(main, AppIntroActivity.class);
        View root = intro.getWindow().getDecorView();
        Button next = (Button) withText(root, "Next");
        // Three clicks of Next go from slide 0 to slide 3, the one showing app_info_pg4.
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }

        assertEquals(3, intro.getCurrentSlidePosition());
        String expected = intro.getString(R.string.app_info_pg4);
        assertTrue(withText(root, expected) != null);
        // The last slide's text is only checked to contain both numbers, not their wording.
        assertTrue(expected.contains("35") && expected.contains("10"));
        withText(root, intro.getString(R.string.app_info_close)).performClick();
        // The close label asks the intro to finish, which isFinishing reports.
        assertTrue(intro.isFinishing());
    }
}
