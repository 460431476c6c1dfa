/*
 * Exercises saving, listing, loading, deleting and favouriting routes through MainActivity's
 * dialogs under Robolectric. Routes are written as XML files under the routes folder of the app's
 * files directory. saveAs and routeCard stand in for the user: saveAs names and confirms a save,
 * and routeCard opens the saved-routes dialog and lays out its list so that a card exists at a
 * given position. Load and delete each go through a card button and then a confirming dialog,
 * after which the tests check the file on disk and MainActivity's list. The last test writes files
 * by hand to check that missing optional elements get defaults and that a truncated file is
 * refused.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.data.RouteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private static void saveAs(MainActivity main, String name) {
        main.findViewById(R.id.button_save).performClick();
        // The save dialog holds one EditText, for the route name, and its positive button writes
        // the file.
        TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the saved-routes dialog and returns the card of the route at the position. */
    private static View routeCard(MainActivity main, int position) {
        main.findViewById(R.id.button_load).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = TestApp.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Measuring and laying out at a fixed 1080 by 2000 size creates the view holders, since
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder and
        // itemView would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static File routeFile(MainActivity main, String name) {
        return new File(new File(main.getFilesDir(), "routes"), name + ".xml");
    }

    @Test
    public void saveThenLoadBringsEveryFieldBackInOrder() {
        MainActivity main = TestApp.signedIn();
        StopListTest.addByHand(main, "via roma torino");
        StopListTest.addByHand(main, "via po torino");
        AddressInfo first = main.getAddressList().get(0);
        // Every optional field gets a value other than its default, so the reload proves that each
        // one is written and read back rather than defaulted.
        first.setVisited(true);
        first.setOptimizedPosition("2");
        first.setNotes("back door");
        first.setPhone("0115550101");
        first.setStart_time("09:00");
        first.setEnd_time("10:30");
        first.setWait_time("5");
        first.setTimeToWaypoint("3 min 10 s");
        saveAs(main, "monday");
        assertTrue(routeFile(main, "monday").exists());

        // With the list cleared, the two stops present after loading can only have come from the
        // file.
        main.getAddressList().clear();
        View card = routeCard(main, 0);
        assertEquals("monday", ((TextView) card.findViewById(R.id.route_card_title)).getText().toString());
        card.findViewById(R.id.card_load).performClick();
        // Load asks for confirmation, and its positive button puts the file's stops in the list.
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, main.getAddressList().size());
        AddressInfo loaded = main.getAddressList().get(0);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia", loaded.getSuggestedAddress());
        assertEquals("45.0677", loaded.getLatitude());
        assertEquals("7.6825", loaded.getLongitude());
        assertTrue(loaded.isVisited());
        assertEquals("2", loaded.getOptimizedPosition());
        assertEquals("back door", loaded.getNotes());
        assertEquals("0115550101", loaded.getPhone());
        assertEquals("09:00", loaded.getStart_time());
        assertEquals("10:30", loaded.getEnd_time());
        assertEquals("5", loaded.getWait_time());
        assertEquals("3 min 10 s", loaded.getTimeToWaypoint());
        assertEquals("Via Po 17, 10124 Torino TO, Italia", main.getAddressList().get(1).getSuggestedAddress());
        // The marker is rebuilt from the loaded coordinate strings, so its position equals them
        // parsed as numbers.
        assertEquals(new LatLng(45.0677, 7.6825), loaded.getMarker().getPosition());
    }

    @Test
    public void deleteRemovesTheFileAndItsCard() {
        MainActivity main = TestApp.signedIn();
        StopListTest.addByHand(main, "via roma torino");
        saveAs(main, "old");
        View card = routeCard(main, 0);
        card.findViewById(R.id.card_delete).performClick();
        // The first confirmation is held so that its yes can be pressed after the second dialog's.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // a second quick tap, before the list is laid out again, has no position: its yes deletes nothing
        card.findViewById(R.id.card_delete).performClick();
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(routeFile(main, "old").exists());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertFalse(routeFile(main, "old").exists());
        // Deleting a route file leaves the stops currently in the list alone.
        assertEquals(1, main.getAddressList().size());
    }

    @Test
    public void favouriteThenAddFromTheFavourites() {
        MainActivity main = TestApp.signedIn();
        StopListTest.addByHand(main, "via roma torino");
        // starred twice, the stop is saved once
        for (int times = 0; times < 2; times++) {
            TestApp.card(main, 0).performClick();
            DetailActivity detail = TestApp.open(main, DetailActivity.class);
            ((EditText) detail.findViewById(R.id.text_input_note)).setText("leave at the bar");
            detail.findViewById(R.id.fav).performClick();
            detail.findViewById(R.id.confirm_address).performClick();
            TestApp.returnResult(main, detail);
        }
        // The star leaves the stop in the list marked as a favourite.
        assertTrue(main.getAddressList().get(0).isFav());

        main.findViewById(R.id.button_favs).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The favourites dialog holds one entry, confirming that the second star did not save a
        // duplicate.
        assertEquals(1, items.getAdapter().getCount());
        // Picking the only entry and confirming appends a copy of the stop, with its note and
        // coordinates, after the stop already there.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, main.getAddressList().size());
        AddressInfo added = main.getAddressList().get(1);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia", added.getSuggestedAddress());
        assertEquals("leave at the bar", added.getNotes());
        assertEquals("45.0677", added.getLatitude());
    }

    @Test
    public void routeFilesWithoutOptionalElementsOrBrokenLoadSafely() throws Exception {
        MainActivity main = TestApp.signedIn();
        StopListTest.addByHand(main, "via po torino");
        // routeFile only locates the routes folder; no x.xml is ever written.
        File folder = routeFile(main, "x").getParentFile();
        folder.mkdirs();
        // The names put the short file at position 0 of the load dialog and the broken one at
        // position 1, as the later clicks expect. The short file lacks phone, times and optimized
        // position.
        Files.write(new File(folder, "a-short.xml").toPath(), ("<addressInfoList><addressInfo><address>Via Roma 10</address>"
                + "<latitude>45.0677</latitude><longitude>7.6825</longitude><is_visited>true</is_visited><notes>n</notes></addressInfo>"
                + "<addressInfo><address>Via Po 17</address><latitude>45.0687</latitude><longitude>7.693</longitude>"
                + "<is_visited>false</is_visited><notes></notes></addressInfo>"
                + "<routeInfo><route_name>short</route_name></routeInfo></addressInfoList>").getBytes(StandardCharsets.UTF_8));
        // Cut off after two opening tags, this file is not well-formed XML.
        Files.write(new File(folder, "b-broken.xml").toPath(), "<addressInfoList><addressInfo>".getBytes(StandardCharsets.UTF_8));

        // infoRoute joins three string resources with counts between them, and for the short
        // file's two stops these counts are 2, 1 and 1.
        assertEquals(main.getString(R.string.route_stats_subheader0) + 2 + main.getString(R.string.route_stats_subheader1) + 1
                + main.getString(R.string.route_stats_subheader2) + 1, new RouteManager(main).infoRoute(new File(folder, "a-short.xml").getPath()));

        routeCard(main, 1).findViewById(R.id.card_load).performClick();
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Loading the broken file shows route_load_error and keeps the stop that was already in
        // the list.
        assertEquals(main.getString(R.string.route_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Via Po 17, 10124 Torino TO, Italia", main.getAddressList().get(0).getSuggestedAddress());

        routeCard(main, 0).findViewById(R.id.card_load).performClick();
        StopListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AddressInfo loaded = main.getAddressList().get(0);
        assertEquals("Via Roma 10", loaded.getSuggestedAddress());
        assertTrue(loaded.isVisited());
        // Missing optional elements load as defaults: an empty phone, a single space for the start
        // time and "999" for the optimized position.
        assertEquals("", loaded.getPhone());
        assertEquals(" ", loaded.getStart_time());
        assertEquals("999", loaded.getOptimizedPosition());
        // The loaded file's two stops take the place of the one stop in the list before.
        assertEquals(2, main.getAddressList().size());
    }
}
