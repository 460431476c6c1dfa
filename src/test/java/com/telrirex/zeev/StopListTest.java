/*
 * Covers adding, editing, deleting, ticking, navigating to and calling the stops in MainActivity's
 * list under Robolectric. It also tests the daily limit on added stops and how cards show
 * placeholder and unreadable entries. The other test classes also call addByHand and
 * clickDialogButton, so changing these two helpers changes those tests. Stops enter through
 * addByHand's InsertActivity flow. Edits go through DetailActivity and reach the list only when
 * its result is returned to MainActivity. Each check reads both the AddressInfo in getAddressList
 * and the card drawn for it. The free-tier test sets the counters directly on the User from
 * Database.getUser before acting.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.model.LatLng;
import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.data.Database;
import com.telrirex.zeev.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StopListTest {

    /** Adds a stop by hand from MainActivity's add sheet, picking the first suggestion for the text. */
    static String addByHand(MainActivity main, String typed) {
        // The add button opens a sheet, and its manual entry opens InsertActivity.
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_manual).performClick();
        InsertActivity insert = TestApp.open(main, InsertActivity.class);
        AutoCompleteTextView field = insert.findViewById(R.id.insert_address);
        field.setText(typed);
        // The test goes on only once the adapter has at least one suggestion. The first one then
        // replaces the typed text and becomes both the stop's address and the returned label.
        TestApp.waitFor(() -> field.getAdapter().getCount() > 0);
        String label = (String) field.getAdapter().getItem(0);
        field.setText(label);
        insert.findViewById(R.id.insert_confirm).performClick();
        // Returning InsertActivity's result to MainActivity is what appends the stop; until then
        // the list is unchanged.
        TestApp.returnResult(main, insert);
        return label;
    }

    /** The live network threads of Volley's request queues. */
    static long volleyThreads() {
        // Counts every NetworkDispatcher thread in the process, so callers compare a count taken
        // before an action with one taken after, rather than reading it as an absolute.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /**
     * The newest dialog must be an AlertDialog, or the cast fails. TestApp.idle runs after the
     * click, before the caller reads its effects.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestApp.idle();
    }

    @Test
    public void addByHandAppendsTheStopWithItsCoordinates() {
        MainActivity main = TestApp.signedIn();
        String label = addByHand(main, "via roma torino");

        AddressInfo stop = main.getAddressList().get(0);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia", label);
        assertEquals(label, stop.getSuggestedAddress());
        assertEquals("45.0677", stop.getLatitude());
        assertEquals("7.6825", stop.getLongitude());
        // The stop also gets a map marker at its parsed coordinates.
        assertEquals(new LatLng(45.0677, 7.6825), main.getMap().getMarkers().get(0).getPosition());
        assertEquals(label, ((TextView) TestApp.card(main, 0).findViewById(R.id.card_title)).getText().toString());
        // Adding one stop leaves the daily stop counter at one.
        assertEquals(1, Database.getUser().getMaxStopsOptimizedToday());

        // A second lookup with different text must return its own first suggestion, not the one
        // from the earlier lookup.
        assertEquals("Via Niccolò Tommaseo 5, 10123 Torino TO, Italia", addByHand(main, "via tommaseo torino"));
    }

    @Test
    public void editRoundTripPutsFieldsAndCoordinatesInTheCard() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        TestApp.card(main, 0).performClick();
        DetailActivity detail = TestApp.open(main, DetailActivity.class);

        AutoCompleteTextView address = detail.findViewById(R.id.text_input);
        // The count is taken before typing, so the difference covers only threads started by the
        // two searches.
        long volleyThreads = volleyThreads();
        address.setText("via tommaseo");
        TestApp.waitFor(() -> address.getAdapter().getCount() > 0);
        address.setText("via tommaseo torino");
        TestApp.waitFor(() -> address.getAdapter().getCount() > 0);
        // both searches went through one request queue, which runs four network threads
        assertEquals(4, volleyThreads() - volleyThreads);
        // The field's item click listener is called by hand with a ListView over the field's
        // adapter, standing in for a tap on the first suggestion in the drop-down.
        ListView suggestions = new ListView(detail);
        suggestions.setAdapter(address.getAdapter());
        address.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        ((EditText) detail.findViewById(R.id.text_input_note)).setText("ring twice");
        ((EditText) detail.findViewById(R.id.text_input_phone)).setText("+39 011 555 0101");
        ((EditText) detail.findViewById(R.id.text_input_wait_time)).setText("15");
        // The start time comes from a TimePickerDialog, and hour 9, minute 5 is stored zero-padded
        // as "09:05".
        detail.findViewById(R.id.text_input_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.fav).performClick();
        detail.findViewById(R.id.confirm_address).performClick();
        // The stop's fields change only once the result goes back to MainActivity.
        TestApp.returnResult(main, detail);

        AddressInfo stop = main.getAddressList().get(0);
        assertEquals("Via Niccolò Tommaseo 5, 10123 Torino TO, Italia", stop.getSuggestedAddress());
        assertEquals("45.0652", stop.getLatitude());
        assertEquals("7.6889", stop.getLongitude());
        assertEquals("ring twice", stop.getNotes());
        assertEquals("+39 011 555 0101", stop.getPhone());
        assertEquals("09:05", stop.getStart_time());
        assertEquals("15", stop.getWait_time());
        assertTrue(stop.isFav());
        assertEquals(new LatLng(45.0652, 7.6889), stop.getMarker().getPosition());
        View card = TestApp.card(main, 0);
        assertEquals("ring twice", ((TextView) card.findViewById(R.id.card_notes)).getText().toString());
        // The card shows the wait time with an "m" suffix, so 15 becomes "15m".
        assertEquals("15m", ((TextView) card.findViewById(R.id.card_wait)).getText().toString());
    }

    @Test
    public void backFromDetailChangesNothing() {
        MainActivity main = TestApp.signedIn();
        String label = addByHand(main, "via roma torino");
        TestApp.card(main, 0).performClick();
        DetailActivity detail = TestApp.open(main, DetailActivity.class);
        ((AutoCompleteTextView) detail.findViewById(R.id.text_input)).setText("somewhere else");
        // Back sets RESULT_CANCELED, so the typed address is dropped and the stop keeps its label.
        detail.onBackPressed();
        TestApp.returnResult(main, detail);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        assertEquals(label, main.getAddressList().get(0).getSuggestedAddress());
    }

    @Test
    public void deleteRemovesTheStopAndItsMarker() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        addByHand(main, "via po torino");
        // The second card's view is taken before the delete, so it can still be clicked at its old
        // place afterwards.
        View second = TestApp.card(main, 1);
        TestApp.card(main, 0).findViewById(R.id.card_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // tapped before the list is laid out again, the card that moved up acts on no stale position
        second.findViewById(R.id.nav).performClick();

        assertEquals(1, main.getAddressList().size());
        assertEquals("Via Po 17, 10124 Torino TO, Italia", main.getAddressList().get(0).getSuggestedAddress());
        // Deleting also takes the stop's marker off the map, leaving one marker.
        assertEquals(1, main.getMap().getMarkers().size());
    }

    @Test
    public void visitedToggleUpdatesMarkerAndCard() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        TestApp.card(main, 0).findViewById(R.id.card_done).performClick();
        TestApp.idle();

        assertTrue(main.getAddressList().get(0).isVisited());
        // Visited turns the marker hue to 120, the green hue, and draws the number in green.
        assertEquals(120f, main.getAddressList().get(0).getMarker().getHue(), 0f);
        assertEquals(Color.argb(255, 102, 255, 102), ((TextView) TestApp.card(main, 0).findViewById(R.id.optimized_number)).getCurrentTextColor());

        TestApp.card(main, 0).findViewById(R.id.card_done).performClick();
        TestApp.idle();
        assertFalse(main.getAddressList().get(0).isVisited());
        // Ticking again brings the stop back to not visited, with hue 0.
        assertEquals(0f, main.getAddressList().get(0).getMarker().getHue(), 0f);
    }

    @Test
    public void navigateAndDialStartTheirIntents() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        main.getAddressList().get(0).setPhone("0115550101");

        // Without overlay permission, navigation first asks through a dialog. The positive button
        // then starts the overlay settings screen for a result with request code 9.
        ShadowSettings.setCanDrawOverlays(false);
        TestApp.card(main, 0).findViewById(R.id.nav).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult overlay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.intent.getAction());
        assertEquals(9, overlay.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        // Clearing the queue keeps the overlay intent from being read as the navigation one.
        shadowOf(main).clearNextStartedActivities();
        TestApp.card(main, 0).findViewById(R.id.nav).performClick();
        // With the permission, navigation starts at once with a google.navigation URI made of the
        // stop's latitude and longitude joined by a comma.
        assertEquals("google.navigation:q=45.0677,7.6825", shadowOf(main).getNextStartedActivity().getData().toString());

        TestApp.card(main, 0).findViewById(R.id.phone_icon).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The phone icon uses ACTION_DIAL with a tel: URI of the stored number, which opens the
        // dialer rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0115550101", dial.getData().toString());
    }

    @Test
    public void longClickMovesTheCameraToTheStop() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        addByHand(main, "via po torino");
        TestApp.card(main, 1).performLongClick();

        // A long press on a card moves the map camera to that stop's marker.
        assertEquals(main.getAddressList().get(1).getMarker().getPosition(), main.getMap().getCameraTarget());
    }

    @Test
    public void freeTierLimitsStopsPerDayAndResetsOnANewDay() {
        MainActivity main = TestApp.signedIn();
        User user = Database.getUser();
        // With the last day set to today and the counter at the daily maximum, the manual entry is
        // refused with an AlertDialog before InsertActivity starts.
        user.setLastDayUsed(MainActivity.today());
        user.setMaxStopsOptimizedToday(MainActivity.MAX_STOPS_INSERTED_DAILY_COUNTER);
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_manual).performClick();
        TestApp.idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(TestApp.started(main, InsertActivity.class));
        assertTrue(main.getAddressList().isEmpty());

        // Moving the last day back by one makes today new, so the add goes through and the counter
        // restarts at one.
        user.setLastDayUsed(user.getLastDayUsed() - 1);
        addByHand(main, "via roma torino");
        assertEquals(1, main.getAddressList().size());
        assertEquals(1, user.getMaxStopsOptimizedToday());

        // With an order ID set, the limit no longer applies, even with the counter at the maximum.
        user.setOrderID("paid-order");
        user.setMaxStopsOptimizedToday(MainActivity.MAX_STOPS_INSERTED_DAILY_COUNTER);
        addByHand(main, "via po torino");
        assertEquals(2, main.getAddressList().size());
    }

    @Test
    public void cardShowsPlaceholderNumberAndRedCorrectCard() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        // Built with NO_DEST_INFO_BLOCK and empty coordinates, this stop is drawn as unreadable:
        // the correct string as its title and a red background.
        AddressInfo unreadable = new AddressInfo("", "NO_DEST_INFO_BLOCK", "", "", 0, 0);
        main.getAddressList().add(unreadable);
        main.getAddressList().get(0).setOptimizedPosition("12");
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();

        View first = TestApp.card(main, 0);
        View second = TestApp.card(main, 1);
        assertEquals("12", ((TextView) first.findViewById(R.id.optimized_number)).getText().toString());
        assertEquals("?", ((TextView) second.findViewById(R.id.optimized_number)).getText().toString());
        assertEquals(main.getString(R.string.correct), ((TextView) second.findViewById(R.id.card_title)).getText().toString());
        assertEquals(Color.argb(255, 184, 15, 10), ((ColorDrawable) second.getBackground()).getColor());

        // Position "999" is shown as "?", the same as a stop with no number.
        main.getAddressList().get(0).setOptimizedPosition("999");
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        assertEquals("?", ((TextView) TestApp.card(main, 0).findViewById(R.id.optimized_number)).getText().toString());

        // corrected in the light theme, the card that was red gets a title that reads on white
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("theme", "light").commit();
        // Once the unreadable stop has a real address and the theme preference is light, its title
        // is drawn in black.
        unreadable.setSuggestedAddress("Via Po 17, 10124 Torino TO, Italia");
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        assertEquals(Color.BLACK, ((TextView) TestApp.card(main, 1).findViewById(R.id.card_title)).getCurrentTextColor());
    }

    @Test
    public void detailShowsHintsForUnsetTimesAndClearPutsTheHintBack() {
        MainActivity main = TestApp.signedIn();
        addByHand(main, "via roma torino");
        // Only the end time is set, so the start field shows its hint and the end field shows the
        // stored time.
        main.getAddressList().get(0).setEnd_time("18:30");
        TestApp.card(main, 0).performClick();
        DetailActivity detail = TestApp.open(main, DetailActivity.class);
        EditText start = detail.findViewById(R.id.text_input_start_time);
        EditText end = detail.findViewById(R.id.text_input_end_time);

        assertEquals(detail.getString(R.string.type_activity_detail_start_arrival_time_hint), start.getText().toString());
        assertEquals("18:30", end.getText().toString());
        // Clear removes the end time, and the hint is written back into the field as text, so
        // getText returns it.
        detail.findViewById(R.id.clear_end).performClick();
        assertEquals(detail.getString(R.string.type_activity_detail_end_arrival_time_hint), end.getText().toString());
    }
}
