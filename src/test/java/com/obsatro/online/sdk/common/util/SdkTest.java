/*
 * Robolectric tests that pin down the SDK utilities. They cover coordinate equality and ordering,
 * great-circle distance, bounding boxes and precondition messages. They also cover the route query
 * builder, the permission handler, log filtering, manifest metadata, JSON by class name, date
 * parsing and HTML text. One routing test counts native handles through ShadowNativeRouting to
 * show that each run of a query creates and releases its own handle. The three city coordinates
 * are shared by the tests and never changed.
 */
package com.obsatro.online.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.here.sdk.routing.OptimizationMode;
import com.here.sdk.routing.RouteOptions;
import com.here.sdk.routing.RoutingEngine;
import com.obsatro.core.route.NativeRouting;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.location.LatLngAcc;
import com.obsatro.online.sdk.common.permission.AppPermissionHandler;
import com.obsatro.online.sdk.routing.data.RouteQueryBuilder;
import com.obsatro.online.sdk.routing.data.RouteResponse;
import com.obsatro.online.sdk.routing.data.Summary;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import stubs.ShadowNativeRouting;

/** The rules of the SDK fragments' own Java code that the app and its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static final LatLng TURIN = new LatLng(45.0703, 7.6869);
    private static final LatLng MILAN = new LatLng(45.4642, 9.1900);
    private static final LatLng ROME = new LatLng(41.9028, 12.4964);

    @Test
    public void latLngEqualityIgnoresAccuracyAndTheComparatorOrdersByDistance() {
        // Accuracy is left out of equality, and hashCode agrees, so a LatLngAcc and a plain LatLng
        // with the same coordinates act as one key in a hash set.
        assertEquals(new LatLng(45.0703, 7.6869), new LatLngAcc(TURIN, 30f));
        assertEquals(TURIN.hashCode(), new LatLngAcc(TURIN, 30f).hashCode());
        assertNotEquals(TURIN, MILAN);

        List<LatLng> points = new ArrayList<>(Arrays.asList(ROME, TURIN, MILAN));
        // Sorted by distance from TURIN: TURIN itself at 0, MILAN at about 126 km, and ROME
        // farther away.
        points.sort(new LatLng.Comparator(TURIN));
        assertEquals(Arrays.asList(TURIN, MILAN, ROME), points);
        // With a null origin, the test expects the list to keep its existing order.
        points.sort(new LatLng.Comparator(null));
        assertEquals(Arrays.asList(TURIN, MILAN, ROME), points);
    }

    @Test
    public void greatCircleDistanceIsInMeters() {
        // About 125.7 km given in meters, allowed to be off by 1000 m. The same point gives
        // exactly 0, and swapping the two points changes nothing.
        assertEquals(125700, DistanceCalculator.greatCircleDistance(TURIN, MILAN), 1000);
        assertEquals(0, DistanceCalculator.greatCircleDistance(ROME, ROME), 0);
        assertEquals(DistanceCalculator.greatCircleDistance(TURIN, ROME), DistanceCalculator.greatCircleDistance(ROME, TURIN), 1e-6);
    }

    @Test
    public void boundingBoxRejectsSwappedCornersAndBoundsItsPoints() {
        // ROME given as the top-left corner lies south of MILAN given as bottom-right, so the
        // constructor refuses it.
        assertThrows(IllegalArgumentException.class, () -> new BoundingBox(ROME, MILAN));

        // Corners come from the extremes. Top-left takes the highest latitude and the lowest
        // longitude, 7.6869. Bottom-right takes the lowest latitude, 41.9028, and the highest
        // longitude, 12.4964. The point at latitude 89 is expected back as 85.3.
        BoundingBox box = BoundingBox.fromCoordinates(Arrays.asList(TURIN, ROME, new LatLng(89, 8)));
        assertEquals(new LatLng(85.3, 7.6869), box.getTopLeft());
        assertEquals(new LatLng(41.9028, 12.4964), box.getBottomRight());
        assertTrue(box.contains(MILAN));
        // Latitude 45 is inside, but longitude 13 lies east of the right edge at 12.4964.
        assertFalse(box.contains(new LatLng(45, 13)));
        // roundUp(1) widens the box to one decimal: top 45.57 goes up to 45.6, left 10.27 down to
        // 10.2, bottom 45.23 down to 45.2, and right 20.23 up to 20.3.
        assertEquals(new BoundingBox(new LatLng(45.6, 10.2), new LatLng(45.2, 20.3)),
                new BoundingBox(new LatLng(45.57, 10.27), new LatLng(45.23, 20.23)).roundUp(1));
    }

    @Test
    public void preconditionsNameWhatIsWrong() {
        IllegalArgumentException wrongType = assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkAndGetInstanceOf("text", Integer.class));
        assertTrue(wrongType.getMessage().startsWith("Expected type: class java.lang.Integer"));
        assertNull(Preconditions.checkAndGetInstanceOfWithoutException("text", Integer.class));
        // checkNotNull's message is the given name followed by " == null".
        assertEquals("origin == null", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkNotNull(null, "origin")).getMessage());
    }

    @Test
    public void aListSetterReplacesSingleAddsAndNullStartsAFreshList() {
        // withSupportingPoint appends MILAN, and withSupportingPoints(null) drops it and starts a
        // new list. The last call appends ROME, so only ROME is left in the built query.
        String query = RouteQueryBuilder.create(TURIN, ROME)
                .withSupportingPoint(MILAN)
                .withSupportingPoints(null)
                .withSupportingPoint(ROME)
                .build().toString();

        assertTrue(query, query.contains("supportingPoints=[" + ROME + "]"));
    }

    @Test
    public void hereOptionsAreEqualByValue() {
        // Two default car options are equal and have equal hashes; setting the shortest
        // optimisation mode makes them differ.
        assertEquals(new RoutingEngine.CarOptions(), new RoutingEngine.CarOptions());
        assertEquals(new RoutingEngine.CarOptions().hashCode(), new RoutingEngine.CarOptions().hashCode());
        RoutingEngine.CarOptions shortest = new RoutingEngine.CarOptions();
        shortest.routeOptions = new RouteOptions.Builder().setOptimizationMode(OptimizationMode.SHORTEST).build();
        assertNotEquals(new RoutingEngine.CarOptions(), shortest);
    }

    @Test
    public void permissionHandlerAsksOnlyForWhatIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPermissionHandler handler = new AppPermissionHandler(activity);
        handler.addLocationChecker();
        // With neither location permission granted, fine and coarse are requested together under
        // permissionRequestId. Once both are granted, a new handler requests nothing at all.
        handler.askForNotGrantedPermissions(null);
        assertEquals(AppPermissionHandler.permissionRequestId, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        AppPermissionHandler again = new AppPermissionHandler(granted);
        again.addLocationChecker();
        again.askForNotGrantedPermissions(null);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void logLevelFilterDropsLessSevereLogs() {
        LogUtils.LevelFilterTree tree = new LogUtils.LevelFilterTree(Log.WARN);
        assertFalse(tree.isLoggable("tag", Log.DEBUG));
        assertTrue(tree.isLoggable("tag", Log.WARN));
        assertTrue(tree.isLoggable("tag", Log.ERROR));
    }

    @Test
    public void resourceUtilsReadsManifestMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("OnlineMaps.Key", "abc123");
        // The metadata is put straight into the shadow package info, so getMetaData reads it as if
        // it came from the manifest. A missing key or a null context gives an empty result instead
        // of throwing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertEquals("abc123", ResourceUtils.getMetaData(app, "OnlineMaps.Key").get());
        assertFalse(ResourceUtils.getMetaData(app, "Missing.Key").isPresent());
        assertFalse(ResourceUtils.getMetaData(null, "OnlineMaps.Key").isPresent());
        assertEquals("1.67", ResourceUtils.getApplicationVersion(app));
    }

    @Test
    public void gsonUtilsRoundTripsByClassName() {
        // The target class is named by its full name as a string; an unknown name gives null.
        String json = GsonUtils.serializeForName(TURIN, LatLng.class);
        assertEquals(TURIN, GsonUtils.deserializeForName(json, LatLng.class.getName()));
        assertNull(GsonUtils.deserializeForName(json, "no.such.Type"));
    }

    @Test
    public void datesKeepTheirOffsetAndHtmlIsReadAsText() {
        // The parsed time keeps its +01:00 offset, 3600000 ms, so the hour reads 10 and is not
        // converted to another zone.
        DateTime arrival = new DateFormatter().formatWithTimeZone("2026-12-18T10:15:00+0100");
        assertEquals(10, arrival.getHourOfDay());
        assertEquals(3600000, arrival.getZone().getOffset(arrival));
        assertEquals("Via Roma 10", StringUtils.fromHtml("<b>Via</b> Roma 10").toString());
    }

    @Test
    public void eachRunOfARoutingQueryMakesAndReleasesItsOwnHandle() {
        // Builds the routing client and records the live handle count. Creating the Single only
        // describes the query, so no handle is allocated yet.
        NativeRouting routing = NativeRouting.builder().server("localhost").build();
        int live = ShadowNativeRouting.liveHandles();
        Single<RouteResponse> route = routing.query(RouteQueryBuilder.create(TURIN, MILAN).withWayPointsList(List.of(ROME)).build());
        assertEquals(live, ShadowNativeRouting.liveHandles());

        // Each blockingGet runs the query again and gets two legs, TURIN to ROME and ROME to
        // MILAN. Every run frees its own handle.
        assertEquals(2, route.blockingGet().getRoutes().get(0).getLegs().length);
        assertEquals(2, route.blockingGet().getRoutes().get(0).getLegs().length);
        assertEquals(live, ShadowNativeRouting.liveHandles());

        LatLng[] twice = {ROME};
        // The same waypoint given twice, once by array and once by list, fails with
        // IllegalArgumentException, and the handle count still returns to where it was.
        assertThrows(IllegalArgumentException.class, () -> routing.query(RouteQueryBuilder.create(TURIN, MILAN)
                .withWayPoints(twice).withWayPointsList(List.of(ROME)).build()).blockingGet());
        assertEquals(live, ShadowNativeRouting.liveHandles());
    }

    @Test
    public void aResponseWithoutStatusIsAnErrorWithAMessageAndASummaryWithoutTimesPrints() {
        RouteResponse noStatus = new RouteResponse();
        // A fresh response with no status counts as an error with a fixed message; a Summary
        // without times still prints both times as null.
        assertTrue(noStatus.hasError());
        assertEquals("Invalid service response", noStatus.getErrorMessage());
        assertTrue(new Summary().toString().contains("departureTime=null, arrivalTime=null"));
    }
}
