/*
 * Robolectric tests that drive MainActivity's photo-reading (vision) flow end to end, starting
 * each test from a newly signed-in user given by TestApp.signedIn(). Most tests open the add
 * sheet, answer the document picker with a PNG from src/test/resources/images, and run the main
 * looper until the stop list reaches the expected size. Answers come from TestApp's single shared
 * StubServer, so the expected addresses and coordinates are the ones that server gives for each
 * image. The checks cover the AddressInfo fields, the list's cards, stored preferences, dialogs
 * and the user's vision counter.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.data.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * NATIVE graphics mode makes bitmaps decoded from the test photos carry their real pixels instead
 * of empty shadow bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionTest {

    private static Uri photo(String name) {
        // getAbsoluteFile resolves the relative path against the working directory, giving a full
        // file URI. The first test compares the card's extra with this same URI.
        return Uri.fromFile(new File("src/test/resources/images", name).getAbsoluteFile());
    }

    /** Answers the photo picker that the last vision request opened with the photo. */
    private static void pick(MainActivity main, String name, int stopsAfter) {
        // getNextStartedActivityForResult pops started activities in order, so anything before the
        // picker is skipped and dropped. If no ACTION_OPEN_DOCUMENT intent is queued, picker
        // becomes null and the loop throws NullPointerException.
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(main).getNextStartedActivityForResult();
        } while (!Intent.ACTION_OPEN_DOCUMENT.equals(picker.intent.getAction()));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo(name)));
        // stopsAfter is the total list size, not the number of new stops, so a second read in the
        // same test passes 2. The wait is needed because server answers arrive later on the main
        // looper.
        TestApp.waitFor(() -> main.getAddressList().size() >= stopsAfter);
    }

    /** Whether a photo picker was opened (the started activities it passes are dropped). */
    private static boolean pickerOpened(MainActivity main) {
        // Drains the started-activity queue, so a later call sees only activities started after
        // this one.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_OPEN_DOCUMENT.equals(next.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static void readPhoto(MainActivity main, String name, int stopsAfter) {
        // The add button shows the add sheet as a dialog, and its add_photos entry starts the
        // vision request that pick then answers.
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photos).performClick();
        pick(main, name, stopsAfter);
    }

    /** Opens the Excel options of the add sheet. */
    private static Dialog excelDialog(MainActivity main) {
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_excel).performClick();
        // This latest dialog is the Excel dialog opened by add_excel, not the add sheet.
        return ShadowDialog.getLatestDialog();
    }

    private static void byKeyword(MainActivity main, String keyword, String name, int stopsAfter) {
        Dialog excel = excelDialog(main);
        ((EditText) excel.findViewById(R.id.excelrequest_keyword)).setText(keyword);
        // The template button uses the keyword field. The interval button reads
        // excelrequest_interval instead.
        excel.findViewById(R.id.visionrequest_excel_template_button).performClick();
        pick(main, name, stopsAfter);
    }

    private static void setPreference(MainActivity main, String key, String value) {
        // commit writes synchronously, so the value is stored before the next step reads it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(key, value).commit();
    }

    @Test
    public void aPhotoOfADeliveryNoteBecomesAStopWithCoordinates() {
        MainActivity main = TestApp.signedIn();
        readPhoto(main, "note-it.png", 1);

        AddressInfo stop = main.getAddressList().get(0);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia", stop.getSuggestedAddress());
        assertEquals("45.0677", stop.getLatitude());
        assertEquals("7.6825", stop.getLongitude());
        // Exactly one vision request was counted against the new user.
        assertEquals(1, Database.getUser().getVisionCounter());
        // Tapping the card starts an activity whose "blist" extra holds the photo's URI string.
        TestApp.card(main, 0).performClick();
        assertEquals(photo("note-it.png").toString(), shadowOf(main).getNextStartedActivity().getStringExtra("blist"));
    }

    @Test
    public void keywordMatchesWithinTwentyPercentElseTheStopIsToCorrect() {
        MainActivity main = TestApp.signedIn();
        // Per the test name, this keyword is within twenty percent of the photo's label, so the
        // address is still found and the keyword is saved under "keyword".
        byKeyword(main, "Destinatarip", "note-it.png", 1);
        assertEquals("Via Roma 10, 10121 Torino TO, Italia", main.getAddressList().get(0).getSuggestedAddress());
        assertEquals("Destinatarip", PreferenceManager.getDefaultSharedPreferences(main).getString("keyword", ""));

        // A keyword far from any label gives a second stop with address NO_DEST_INFO_BLOCK, an
        // empty suggestion, and a card titled with R.string.correct.
        byKeyword(main, "Zzzzzzzzzzzz", "note-it.png", 2);
        AddressInfo unmatched = main.getAddressList().get(1);
        assertEquals("NO_DEST_INFO_BLOCK", unmatched.getAddress());
        assertEquals("", unmatched.getSuggestedAddress());
        assertEquals(main.getString(R.string.correct), ((TextView) TestApp.card(main, 1).findViewById(R.id.card_title)).getText().toString());
    }

    @Test
    public void lineScanJoinsALoneStreetTypeLineWithTheNext() {
        MainActivity main = TestApp.signedIn();
        setPreference(main, "keyword", "Consignee");
        // Both the stored preference and the activity's prefsKeyword field are set, so the keyword
        // holds whichever one the read consults.
        main.prefsKeyword = "Consignee";
        readPhoto(main, "note-split.png", 1);

        // Compared in lower case, the address shows a lone street-type line joined with the line
        // after it.
        assertEquals("via garibaldi 5 torino", main.getAddressList().get(0).getAddress().toLowerCase());
        assertEquals("Via Garibaldi 5, 10122 Torino TO, Italia", main.getAddressList().get(0).getSuggestedAddress());
    }

    @Test
    public void inBritainOnlyPostcodesAreLookedUp() {
        MainActivity main = TestApp.signedIn();
        // With work_position set to GB, the test name says only postcodes are looked up, so the
        // stop's address is just the postcode.
        setPreference(main, "work_position", "GB");
        main.prefsKeyword = "Consignee";
        readPhoto(main, "note-uk.png", 1);

        assertEquals("SW1A 2AA", main.getAddressList().get(0).getAddress());
        assertEquals("10 Downing Street, London SW1A 2AA, UK", main.getAddressList().get(0).getSuggestedAddress());
        assertEquals("51.5034", main.getAddressList().get(0).getLatitude());

        // with a keyword that labels the block holding the postcode, that block gives it
        main.prefsKeyword = "Deliver";
        // From the labelled block, the address is the postcode without its inner space, yet it
        // resolves to the same suggestion as the first read.
        readPhoto(main, "note-uk-block.png", 2);
        assertEquals("SW1A2AA", main.getAddressList().get(1).getAddress());
        assertEquals("10 Downing Street, London SW1A 2AA, UK", main.getAddressList().get(1).getSuggestedAddress());
    }

    @Test
    public void aNoteWithoutAddressGivesARedCardToCorrect() {
        MainActivity main = TestApp.signedIn();
        readPhoto(main, "note-none.png", 1);

        assertEquals("NO ADDRESS FOUND", main.getAddressList().get(0).getAddress());
        // A note with no address gives this exact opaque background color on its card.
        assertEquals(Color.argb(255, 184, 15, 10), ((ColorDrawable) TestApp.card(main, 0).getBackground()).getColor());
    }

    @Test
    public void excelDialogPromptsForAKeywordOrAnInterval() {
        MainActivity main = TestApp.signedIn();
        Dialog excel = excelDialog(main);
        ((EditText) excel.findViewById(R.id.excelrequest_keyword)).setText("   ");
        excel.findViewById(R.id.visionrequest_excel_template_button).performClick();
        assertEquals(main.getString(R.string.vision_needskeyword),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // "3:7" and "37" are both refused with R.string.vision_excel_subheader2, while "3-7" below
        // is accepted.
        for (String wrong : new String[]{"3:7", "37"}) {
            ((EditText) excel.findViewById(R.id.excelrequest_interval)).setText(wrong);
            excel.findViewById(R.id.visionrequest_excel_interval_button).performClick();
            assertEquals(main.getString(R.string.vision_excel_subheader2),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }
        // Neither refusal opened the picker. This call also empties the queue, so the pickerOpened
        // check below sees only the accepted request.
        assertFalse(pickerOpened(main));

        ((EditText) excel.findViewById(R.id.excelrequest_interval)).setText("3-7");
        excel.findViewById(R.id.visionrequest_excel_interval_button).performClick();
        // An accepted interval sets mExcelInterval and keeps the interval text itself in
        // mExcelKeyword.
        assertTrue(main.mExcelInterval);
        assertEquals("3-7", main.mExcelKeyword);
        assertTrue(pickerOpened(main));
    }

    @Test
    public void anIntervalKeepsThoseRowsOfThePhotoInTheirOrderWhateverOrderTheAnswersComeIn() {
        MainActivity main = TestApp.signedIn();
        Dialog excel = excelDialog(main);
        ((EditText) excel.findViewById(R.id.excelrequest_interval)).setText("2-3");
        excel.findViewById(R.id.visionrequest_excel_interval_button).performClick();
        // Per the test name, setting late to "Garibaldi" makes the stub server's answers arrive
        // out of order. The finally resets it because the server is static and shared by later
        // tests.
        TestApp.server().late = "Garibaldi";
        try {
            pick(main, "sheet-rows.png", 2);
        } finally {
            TestApp.server().late = "";
        }

        assertEquals(2, main.getAddressList().size());
        // Rows 2 and 3 become two stops in the photo's row order, with Garibaldi first even though
        // its answer is the late one.
        assertEquals("Via Garibaldi 5, 10122 Torino TO, Italia", main.getAddressList().get(0).getSuggestedAddress());
        assertEquals("Piazza Castello 1, 10122 Torino TO, Italia", main.getAddressList().get(1).getSuggestedAddress());
    }

    @Test
    public void freeTierLimitsVisionRequestsPerDay() {
        MainActivity main = TestApp.signedIn();
        // Today as last day used, with the counter already at MAX_OPTIMIZE_COUNTER, puts the user
        // at the free daily limit.
        Database.getUser().setLastDayUsed(MainActivity.today());
        Database.getUser().setVisionCounter(MainActivity.MAX_OPTIMIZE_COUNTER);
        main.findViewById(R.id.button_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photos).performClick();

        // The request is refused with an AlertDialog, no picker opens, and the counter stays at
        // the cap.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(pickerOpened(main));
        assertEquals(MainActivity.MAX_OPTIMIZE_COUNTER, Database.getUser().getVisionCounter());
    }
}
