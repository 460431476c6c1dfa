/*
 * Drives MainActivity's optimize button under Robolectric and checks three things: how the stop
 * list is reordered, numbered and timed; how the daily free-tier counters block or allow a run;
 * and that a failed run leaves the list exactly as typed. Each activity test builds its list
 * through mainWithFourStops, which reuses StopListTest.addByHand. Each one reads the list back
 * through addresses, so order is compared as plain text. The counters live on the User returned by
 * Database.getUser, which the tests set before clicking and read afterwards. The last two tests
 * call the routing query builder and the time formatter directly, with no activity.
 */
package com.telrirex.zeev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.TimeLengthFormatter;
import com.obsatro.online.sdk.routing.data.RouteQuery;
import com.obsatro.online.sdk.routing.data.RouteQueryBuilder;
import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.data.Database;
import com.telrirex.zeev.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {

    /** Four stops around Turin, typed so that their order is not the nearest-next one from the centre. */
    private static MainActivity mainWithFourStops() {
        MainActivity main = TestApp.signedIn();
        // Each stop goes through the real InsertActivity flow, so the list holds the first
        // suggestion for each typed text, in typing order.
        StopListTest.addByHand(main, "via roma torino");
        StopListTest.addByHand(main, "via po torino");
        StopListTest.addByHand(main, "piazza castello torino");
        StopListTest.addByHand(main, "via garibaldi torino");
        return main;
    }

    /**
     * Copies the suggested address of each stop into a new list taken at call time, so a snapshot
     * made before a click can still be compared with the list after it.
     */
    private static List<String> addresses(MainActivity main) {
        List<String> list = new ArrayList<>();
        for (AddressInfo info : main.getAddressList()) {
            list.add(info.getSuggestedAddress());
        }
        return list;
    }

    @Test
    public void optimizeOrdersTheCardsNearestNextAndShowsTimes() {
        MainActivity main = mainWithFourStops();
        main.findViewById(R.id.button_optimize).performClick();
        // The first stop's position turning to "1" marks the end of the run, since before any run
        // it holds "999", as the limit and error tests check.
        TestApp.waitFor(() -> main.getAddressList().get(0).getOptimizedPosition().equals("1"));

        // The stop typed third comes first here, which shows the run reorders the list rather than
        // keeping the typing order.
        assertEquals(List.of("Piazza Castello 1, 10122 Torino TO, Italia", "Via Garibaldi 5, 10122 Torino TO, Italia",
                "Via Roma 10, 10121 Torino TO, Italia", "Via Po 17, 10124 Torino TO, Italia"), addresses(main));
        for (int i = 0; i < 4; i++) {
            TextView number = TestApp.card(main, i).findViewById(R.id.optimized_number);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            String time = ((TextView) TestApp.card(main, i).findViewById(R.id.card_subtitle)).getText().toString();
            // The travel time is matched by pattern, either minutes and seconds or seconds alone,
            // so the check does not depend on exact durations.
            assertTrue(time, time.matches("\\d+ min \\d+ s|\\d+ s"));
        }
        // A successful run counts once against the daily optimize counter.
        assertEquals(1, Database.getUser().getOptimizeCounter());
    }

    @Test
    public void freeTierLimitsOptimizationsAndResetsOnANewDay() {
        MainActivity main = mainWithFourStops();
        User user = Database.getUser();
        // With the last day used set to today and the counter at MAX_OPTIMIZE_COUNTER, the next
        // click must be refused.
        user.setLastDayUsed(MainActivity.today());
        user.setOptimizeCounter(MainActivity.MAX_OPTIMIZE_COUNTER);
        List<String> typed = addresses(main);
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.idle();

        // A refusal shows an AlertDialog and leaves both the typed order and the "999" position of
        // the first stop untouched.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(typed, addresses(main));
        assertEquals("999", main.getAddressList().get(0).getOptimizedPosition());

        // Moving the last day used back by one makes today a new day, so the counter starts over:
        // the run goes through and leaves it at 1, not MAX_OPTIMIZE_COUNTER + 1.
        user.setLastDayUsed(MainActivity.today() - 1);
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.waitFor(() -> main.getAddressList().get(0).getOptimizedPosition().equals("1"));
        assertEquals(1, user.getOptimizeCounter());
    }

    @Test
    public void freeTierLimitsStopsPerOptimization() {
        MainActivity main = mainWithFourStops();
        // These stops go straight into the list, skipping the add limit, so the list ends up with
        // four plus MAX_STOPS_INSERTED_DAILY_COUNTER stops, past what one run accepts; for i = 3
        // the latitude is "45.03".
        for (int i = 0; i < MainActivity.MAX_STOPS_INSERTED_DAILY_COUNTER; i++) {
            main.getAddressList().add(new AddressInfo("stop", "stop " + i, "45.0" + i, "7.6", 0, 99));
        }
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A run refused for too many stops does not count against the optimize counter.
        assertEquals(0, Database.getUser().getOptimizeCounter());
    }

    @Test
    public void aStopTickedVisitedLosesItsNumberAndTimeAtTheNextOptimization() {
        MainActivity main = mainWithFourStops();
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.waitFor(() -> main.getAddressList().get(0).getOptimizedPosition().equals("1"));
        // Ticking the first card marks visited the stop that the previous run put first, so the
        // next run leaves it out.
        TestApp.card(main, 0).findViewById(R.id.card_done).performClick();
        // The stop at index 2 is held as an object before the second run reorders the list, so the
        // wait tracks that stop wherever it moves.
        AddressInfo roma = main.getAddressList().get(2);
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.waitFor(() -> roma.getOptimizedPosition().equals("1"));

        // The visited stop ends up last, behind the stops still to visit.
        assertEquals(List.of("Via Roma 10, 10121 Torino TO, Italia", "Via Garibaldi 5, 10122 Torino TO, Italia",
                "Via Po 17, 10124 Torino TO, Italia", "Piazza Castello 1, 10122 Torino TO, Italia"), addresses(main));
        // The visited card shows "?" and a blank subtitle instead of a number and a travel time.
        assertEquals("?", ((TextView) TestApp.card(main, 3).findViewById(R.id.optimized_number)).getText().toString());
        assertEquals(" ", ((TextView) TestApp.card(main, 3).findViewById(R.id.card_subtitle)).getText().toString());
    }

    @Test
    public void anEngineErrorLeavesTheListUnchanged() {
        MainActivity main = mainWithFourStops();
        // A latitude of 95 lies outside the -90 to 90 range, and the run is expected to end in the
        // optimize_error toast.
        main.getAddressList().get(1).setLatitude("95.0");
        List<String> typed = addresses(main);
        main.findViewById(R.id.button_optimize).performClick();
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.optimize_error)));
        // After the error, both the order and the "999" position stay as they were before the
        // click.
        assertEquals(typed, addresses(main));
        assertEquals("999", main.getAddressList().get(0).getOptimizedPosition());
    }

    @Test
    public void aQueryTakesOnlyOneWaypointList() {
        LatLng turin = new LatLng(45.07, 7.68);
        // build accepts waypoints given both as an array and as a list; only prepare rejects the
        // pair with IllegalArgumentException.
        RouteQuery query = RouteQueryBuilder.create(turin, turin)
                .withWayPoints(new LatLng[]{turin})
                .withWayPointsList(List.of(turin))
                .build();

        assertThrows(IllegalArgumentException.class, query::prepare);
    }

    @Test
    public void timeLengthFormatterRanges() {
        Context context = RuntimeEnvironment.getApplication();
        TimeLengthFormatter formatter = new TimeLengthFormatter(context);

        // Zero and 30 days both give "--". In between, the two largest units are shown, e.g. 3725
        // s is 1 h 2 min 5 s, shown as "1 h 2 min" with the seconds dropped.
        assertEquals("--", formatter.format(0L));
        assertEquals("59 s", formatter.format(59L));
        assertEquals("2 min 5 s", formatter.format(125L));
        assertEquals("1 h 2 min", formatter.format(3725L));
        assertEquals("1 d 1 h", formatter.format(90000L));
        assertEquals("--", formatter.format(30L * 24 * 3600));
        // A negative length must still give some non-empty text; the test does not pin down which
        // text.
        assertFalse(formatter.format(-5L).isEmpty());
    }
}
