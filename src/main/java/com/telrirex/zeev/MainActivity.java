/*
 * Keeps the stops in mAddressList, a list shared with CardAdapter, and gives each located stop a
 * marker on mMap. New stops from manual entry, camera, photo reading and favourites pass through
 * addStop, which applies the free tier's daily stop limit kept on the user record; a loaded route
 * replaces the list directly. Results of the screens it starts come back in onActivityResult, card
 * and route-list actions in onMethodCallback, and photo answers in onResponse. optimize sends the
 * located, unvisited stops to the routing service, and onOptimized numbers and reorders them.
 * Routes and favourites are stored as XML files in the app's files directory.
 */
package com.telrirex.zeev;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsatro.core.route.NativeRouting;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.permission.AppPermissionHandler;
import com.obsatro.online.sdk.common.util.TimeLengthFormatter;
import com.obsatro.online.sdk.routing.data.FullRoute;
import com.obsatro.online.sdk.routing.data.OptimizedWaypoint;
import com.obsatro.online.sdk.routing.data.RouteQueryBuilder;
import com.obsatro.online.sdk.routing.data.RouteResponse;
import com.telrirex.zeev.data.AddressInfo;
import com.telrirex.zeev.data.Database;
import com.telrirex.zeev.data.FavsManager;
import com.telrirex.zeev.data.RouteManager;
import com.telrirex.zeev.data.User;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

/**
 * The stop list with its map, and the glue that starts every other screen and job: adding stops
 * (by hand, camera, photos), editing them, optimizing their order, routes and favourites.
 */
public class MainActivity extends AppCompatActivity implements CardAdapter.AdapterCallback,
        RouteCardAdapter.LoadRouteAdapterCallback, RouteManager.RouteManagerCallback,
        FavsManager.FavsManagerCallback, VisionInterface {

    /**
     * Free tier ("free" order id): stops a day, also the most stops one optimization takes, and
     * optimizations (and vision requests) a day.
     */
    static final int MAX_STOPS_INSERTED_DAILY_COUNTER = 35;
    static final int MAX_OPTIMIZE_COUNTER = 10;

    /**
     * Request codes are dispatched in shared switches together with CardAdapter's and
     * AppPermissionHandler's codes, so every value must stay distinct.
     */
    static final int REQUEST_CAMERA_PERMISSION = 8;
    static final int REQUEST_OVERLAY_PERMISSION = 9;
    private static final int REQUEST_INSERT_MANUALLY = 34;
    private static final int REQUEST_EDIT_ROUTE = 38;
    static final int REQUEST_CAMERA = 60;
    private static final int REQUEST_PICK_IMAGES = 61;

    /**
     * Not an activity request code: it is passed to RouteManager.loadRoute and handled as a method
     * id in onMethodCallback, next to the CardAdapter and RouteCardAdapter ids, so it must differ
     * from them too.
     */
    private static final int REQUEST_ROUTE_LOADED = 50;

    /**
     * Zoom level used when a card's zoom action centers the map on that stop's marker.
     */
    private static final float ZOOM_ON_STOP = 16f;
    /**
     * Favourites file in the files directory, and the root element wrapped around the saved
     * fragments.
     */
    private static final String FAVS_FILE = "favs.xml";
    private static final String FAVS_ROOT = "favs";

    /**
     * Static so InsertActivity can read it through getOrigPosition; only updatePosition assigns
     * it, and it stays null until a last known fix exists.
     */
    private static LatLng origPosition;
    private static int docsCounter;

    /**
     * Loaded from the "keyword" preference in onCreate and replaced by ExcelOptionsClickListener
     * when the user types a new keyword; readPhotos sends it with every request except an Excel
     * keyword request.
     */
    String prefsKeyword;
    SharedPreferences mPreferences;
    /**
     * Null when Database.getUser() has none; checkMaxStops, checkVisionCounter and optimize return
     * early then, so isFreeUser and resetDailyCounters are only reached with a user.
     */
    User mDatabaseUser;
    /**
     * Set by the sheet listeners before checkVisionCounter: with mExcelInterval true,
     * mExcelKeyword holds a range such as "3-7"; with type "excel" and no interval it holds the
     * template keyword; the photo button clears both.
     */
    boolean mExcelInterval;
    String mExcelKeyword;

    /**
     * Handed to CardAdapter in onCreate, so it is changed in place, and the adapter must be
     * notified after each change.
     */
    private final List<AddressInfo> mAddressList = new ArrayList<>();
    /**
     * Photo URIs in reading order; readPhotos passes the list's size before a batch as the first
     * document position, so positions follow this order.
     */
    private final List<Uri> mImageList = new ArrayList<>();
    /**
     * Document text by document position, filled in onResponse and read by shareDialog for the
     * first stop.
     */
    private final Map<Integer, String> mDocTexts = new HashMap<>();
    /**
     * Each AddressInfo keeps its own marker from this map, so it can be removed when the stop
     * changes or goes.
     */
    private final GoogleMap mMap = new GoogleMap();
    private CardAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Kept between loadRoute and the REQUEST_ROUTE_LOADED callback, which reads the loaded route
     * from it.
     */
    private RouteManager mRouteManager;
    /**
     * Type passed to checkVisionCounter ("photo" or "excel"), read by readPhotos once the picker
     * returns.
     */
    private String mVisionType;
    /** With an Excel interval, the answers of each photo, by its text, until all of them are in. */
    private final Map<String, List<AddressInfo>> mPhotoAnswers = new HashMap<>();

    // Route start and end; an empty latitude means the device position (start) or the start (end)
    private String mStartAddress = "";
    /**
     * Coordinates are kept as text and parsed with Double.parseDouble only in optimize.
     */
    private String mStartLat = "";
    private String mStartLon = "";
    private String mEndAddress = "";
    private String mEndLat = "";
    private String mEndLon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsKeyword = mPreferences.getString("keyword", "");
        mDatabaseUser = Database.getUser();

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list objects, not copies, and reports card actions back
        // through onMethodCallback.
        mAdapter = new CardAdapter(this, mAddressList, this, mImageList);
        mRecyclerView.setAdapter(mAdapter);
        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(new SearchWatcher());

        findViewById(R.id.button_add).setOnClickListener(v -> showAddSheet());
        findViewById(R.id.button_optimize).setOnClickListener(v -> optimize());
        findViewById(R.id.button_route).setOnClickListener(v -> editRoute());
        findViewById(R.id.button_save).setOnClickListener(v -> saveRouteDialog());
        findViewById(R.id.button_load).setOnClickListener(v -> loadRouteDialog());
        findViewById(R.id.button_favs).setOnClickListener(v -> favsDialog());
        findViewById(R.id.button_share).setOnClickListener(v -> shareDialog());

        // The permission prompt answers later: updatePosition runs now with whatever is already
        // granted, and again from onRequestPermissionsResult once location is granted.
        AppPermissionHandler permissionHandler = new AppPermissionHandler(this);
        permissionHandler.addLocationChecker();
        permissionHandler.askForNotGrantedPermissions();
        updatePosition();

        // The intro slides open once, on the first start after sign-in
        if (!mPreferences.getBoolean("intro_shown", false)) {
            // The flag is saved before the intro starts, so it shows only once even if the intro
            // is left early.
            mPreferences.edit().putBoolean("intro_shown", true).apply();
            startActivity(new Intent(this, AppIntroActivity.class));
        }
    }

    /**
     * The device position, or null while it is unknown.
     */
    public static LatLng getOrigPosition() {
        return origPosition;
    }

    /**
     * Counts one more document read by VisionRequest.
     */
    public static void increaseDocs() {
        docsCounter++;
    }

    /**
     * Takes the last known fix of GPS, else of the network provider; no new fix is requested, so
     * origPosition stays as it was when neither has one.
     */
    private void updatePosition() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine location both providers are skipped, since getLastKnownLocation would
            // throw a SecurityException.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                origPosition = new LatLng(location.getLatitude(), location.getLongitude());
                return;
            }
        }
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    void logFirebaseEvent(String event) {
        Bundle params = new Bundle();
        // Each event carries the user's uid, or an empty string when no user is loaded.
        params.putString("uid", mDatabaseUser == null ? "" : mDatabaseUser.getUid());
        FirebaseAnalytics.getInstance(this).logEvent(event, params);
    }

    // ---------------------------------------------------------------- free tier

    static int today() {
        Calendar calendar = Calendar.getInstance();
        // Day key as year × 1000 + day of year: day 45 of year Y gives Y×1000+45, and the key
        // differs for each calendar day because the day of year stays below 1000.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isFreeUser() {
        // A missing order id counts as free, as does the literal "free"; any other id lifts the
        // stop, vision and optimize limits.
        return mDatabaseUser.getOrderID() == null || mDatabaseUser.getOrderID().equals("free");
    }

    /**
     * On a new day the day's counters start again from 0.
     */
    private void resetDailyCounters() {
        // Any change of day key zeroes the vision, optimize and stop counters and saves the user
        // once for the new day.
        if (mDatabaseUser.getLastDayUsed() != today()) {
            mDatabaseUser.setLastDayUsed(today());
            mDatabaseUser.setVisionCounter(0);
            mDatabaseUser.setOptimizeCounter(0);
            mDatabaseUser.setMaxStopsOptimizedToday(0);
            Database.saveUser(mDatabaseUser);
        }
    }

    /**
     * message is a string resource id; the OK button only closes the dialog.
     */
    private void showLimitDialog(int message) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(getResources().getString(message))
                .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {})
                .show();
    }

    /**
     * True while one more stop may be added today. The user record counts the stops of the day
     * (MaxStopsOptimizedToday); a free user has MAX_STOPS_INSERTED_DAILY_COUNTER of them.
     */
    boolean checkMaxStops() {
        // Without a user no stop can be added at all.
        if (mDatabaseUser == null) {
            return false;
        }
        // Reset first, so yesterday's count never blocks the first stop of a new day.
        resetDailyCounters();
        // With the >= test, the 35th stop is allowed at a count of 34, and the 36th is refused at
        // a count of 35.
        if (isFreeUser() && mDatabaseUser.getMaxStopsOptimizedToday() >= MAX_STOPS_INSERTED_DAILY_COUNTER) {
            showLimitDialog(R.string.free_limit_stops);
            return false;
        }
        return true;
    }

    /**
     * Counts one vision request of the given type ("photo" or "excel") and lets the user pick the
     * photos it reads.
     */
    void checkVisionCounter(String type) {
        if (mDatabaseUser == null) {
            return;
        }
        resetDailyCounters();
        // Vision requests use the same limit of 10 a day as optimizations; the 11th request of a
        // day shows the limit dialog.
        if (isFreeUser() && mDatabaseUser.getVisionCounter() >= MAX_OPTIMIZE_COUNTER) {
            showLimitDialog(R.string.free_limit_vision);
            return;
        }
        // The request is counted and saved when the picker opens, before any photo is chosen.
        mDatabaseUser.setVisionCounter(mDatabaseUser.getVisionCounter() + 1);
        Database.saveUser(mDatabaseUser);
        // Remembered for readPhotos, which runs when the picker returns.
        mVisionType = type;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Several picks come back as ClipData and a single pick as getData; readPhotos reads both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    // ---------------------------------------------------------------- stops and map

    private static boolean hasCoordinates(AddressInfo info) {
        // A stop counts as located only when both strings parse and are not both 0; null or text
        // such as "" fails the parse and returns false, so the "0.0" stops from the camera and
        // from unresolved manual entries get no marker and are left out of optimize.
        try {
            double lat = Double.parseDouble(info.getLatitude());
            double lon = Double.parseDouble(info.getLongitude());
            // Latitude 0 with longitude 9 still counts: only the exact point 0,0 is treated as
            // missing.
            return lat != 0 || lon != 0;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /**
     * The old marker is always removed first, so a stop never shows two; a visited stop gets hue
     * 120, any other hue 0.
     */
    private void updateMarker(AddressInfo info) {
        if (info.getMarker() != null) {
            info.getMarker().remove();
            info.setMarker(null);
        }
        if (hasCoordinates(info)) {
            info.setMarker(mMap.addMarker(new MarkerOptions()
                    .position(new com.google.android.gms.maps.model.LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                    .title(info.getSuggestedAddress())
                    .hue(info.isVisited() ? 120f : 0f)));
        }
    }

    /**
     * Rebuilds every marker and redraws all cards, for bulk changes such as optimizing or loading
     * a route.
     */
    private void refreshStops() {
        for (AddressInfo info : mAddressList) {
            updateMarker(info);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a stop while the day's limit allows it and counts it on the user record.
     */
    private boolean addStop(AddressInfo info) {
        // Returns false at the daily limit, so callers that add several stops stop at the first
        // refusal.
        if (!checkMaxStops()) {
            return false;
        }
        // The stop is counted and saved before it is added to the list.
        mDatabaseUser.setMaxStopsOptimizedToday(mDatabaseUser.getMaxStopsOptimizedToday() + 1);
        Database.saveUser(mDatabaseUser);
        mAdapter.addItem(info);
        updateMarker(info);
        return true;
    }

    GoogleMap getMap() {
        return mMap;
    }

    List<AddressInfo> getAddressList() {
        // The live list, not a copy; a caller that changes it must notify mAdapter.
        return mAddressList;
    }

    /**
     * The manual and photo buttons close the sheet themselves, while CameraClickListener and
     * ExcelOptionsClickListener receive the sheet to close it.
     */
    private void showAddSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.add_sheet);
        sheet.findViewById(R.id.add_manual).setOnClickListener(v -> {
            sheet.dismiss();
            // The limit is checked before InsertActivity opens, and addStop checks it again when
            // the result arrives.
            if (checkMaxStops()) {
                startActivityForResult(new Intent(this, InsertActivity.class), REQUEST_INSERT_MANUALLY);
            }
        });
        sheet.findViewById(R.id.add_camera).setOnClickListener(new CameraClickListener(this, sheet));
        sheet.findViewById(R.id.add_photos).setOnClickListener(v -> {
            sheet.dismiss();
            // A plain photo request clears the Excel state, so readPhotos sends prefsKeyword and
            // onResponse adds each answer directly.
            mExcelInterval = false;
            mExcelKeyword = null;
            checkVisionCounter("photo");
        });
        sheet.findViewById(R.id.add_excel).setOnClickListener(new ExcelOptionsClickListener(this, sheet));
        sheet.show();
    }

    @Override
    public void onMethodCallback(int method, int position) {
        // One dispatch point for CardAdapter, RouteCardAdapter and RouteManager callbacks, so
        // their method ids must not collide.
        switch (method) {
            case CardAdapter.REQUEST_DELETE_ONE_ENTRY:
                // Deletion checks the range itself; the other actions expect the adapter to pass a
                // valid index.
                if (position >= 0 && position < mAddressList.size()) {
                    AddressInfo removed = mAddressList.remove(position);
                    // The marker must leave the map with its stop, since nothing else refers to it
                    // afterwards.
                    if (removed.getMarker() != null) {
                        removed.getMarker().remove();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case CardAdapter.REQUEST_SET_DONE_ONE_ENTRY:
            case CardAdapter.REQUEST_SET_NOT_DONE_ONE_ENTRY:
                // The marker is rebuilt so its hue follows the stop's visited flag.
                updateMarker(mAddressList.get(position));
                mAdapter.notifyItemChanged(position);
                break;
            case CardAdapter.REQUEST_NAV:
                navigate(mAddressList.get(position));
                break;
            case CardAdapter.REQUEST_ZOOM:
                Marker marker = mAddressList.get(position).getMarker();
                if (marker != null) {
                    // Only stops with a marker, that is with coordinates, can be zoomed to.
                    mMap.moveCamera(marker.getPosition(), ZOOM_ON_STOP);
                }
                break;
            case CardAdapter.REQUEST_GO_TO_POSITION:
                mRecyclerView.scrollToPosition(position);
                break;
            case CardAdapter.REQUEST_CONTACT:
                // ACTION_DIAL opens the dialer with the stored phone number without placing the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mAddressList.get(position).getPhone())));
                break;
            case REQUEST_ROUTE_LOADED:
                onRouteLoaded();
                break;
            case RouteCardAdapter.REQUEST_ROUTE_LOAD_FROM_FILE:
                // The list is read again here in the same sorted order the load dialog showed, so
                // position picks the same file.
                List<File> files = routeFiles();
                if (position >= 0 && position < files.size()) {
                    // A new RouteManager for each load, kept in mRouteManager for onRouteLoaded to
                    // read.
                    mRouteManager = new RouteManager(this);
                    mRouteManager.loadRoute(files.get(position).getAbsolutePath(), REQUEST_ROUTE_LOADED);
                }
                break;
            default:
                break;
        }
    }

    private void navigate(AddressInfo info) {
        // Navigation needs the draw-over-apps permission; without it a dialog offers the settings
        // screen and nothing else happens.
        if (!Settings.canDrawOverlays(this)) {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(getResources().getString(R.string.overlay_permission))
                    .setPositiveButton(getResources().getString(R.string.overlay_settings), new OverlaySettingsClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.overlay_close), new CloseDialogClickListener(this))
                    .show();
            return;
        }
        // A google.navigation:q=lat,lon intent starts directions in an app that handles that
        // scheme; when none does, a toast says so.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + info.getLatitude() + "," + info.getLongitude()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.no_navigation_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filters the cards by the search text after each edit.
     */
    private class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mAdapter.getFilter().filter(s.toString());
        }
    }

    // ---------------------------------------------------------------- results

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the prompt is dismissed, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Starts the camera the same way CameraClickListener does, so the user need not tap again
        // after granting.
        if (requestCode == REQUEST_CAMERA_PERMISSION && granted) {
            logFirebaseEvent("camera_req");
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
        } else if (requestCode == AppPermissionHandler.permissionRequestId && granted) {
            // A granted location request refreshes origPosition.
            updatePosition();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RouteEditActivity is left with Back, which returns the start and end it set
        if (requestCode == REQUEST_EDIT_ROUTE && data != null) {
            // A value is taken only when its extra is present, otherwise the current one stays;
            // this block runs before the RESULT_OK check below, so the values are kept whatever
            // result code the screen sets.
            mStartAddress = valueOr(data.getStringExtra("start_address"), mStartAddress);
            mStartLat = valueOr(data.getStringExtra("start_lat"), mStartLat);
            mStartLon = valueOr(data.getStringExtra("start_lon"), mStartLon);
            mEndAddress = valueOr(data.getStringExtra("end_address"), mEndAddress);
            mEndLat = valueOr(data.getStringExtra("end_lat"), mEndLat);
            mEndLon = valueOr(data.getStringExtra("end_lon"), mEndLon);
        }
        // Every other request needs RESULT_OK and data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_INSERT_MANUALLY:
                String address = data.getStringExtra("message_return");
                // Blank addresses are ignored; the coordinates arrive as doubles and are stored as
                // text, so an unknown position becomes "0.0".
                if (address != null && !address.trim().isEmpty()) {
                    addStop(new AddressInfo(address, address, String.valueOf(data.getDoubleExtra("lat", 0)),
                            String.valueOf(data.getDoubleExtra("lon", 0)), 0, 99));
                }
                break;
            case CardAdapter.REQUEST_CORRECT_ADDRESS_CODE:
                onStopEdited(data);
                break;
            case REQUEST_CAMERA:
                Bundle bundle = data.getBundleExtra("BUNDLE");
                // The camera screen returns its address texts as a serialized list under
                // "address_list" in the "BUNDLE" extra.
                List<String> found = bundle == null ? null : (List<String>) bundle.getSerializable("address_list");
                if (found != null) {
                    for (String text : found) {
                        // Each non-blank text becomes a stop without coordinates; the loop ends at
                        // the first stop the daily limit refuses, since later ones would be
                        // refused too.
                        if (!text.trim().isEmpty() && !addStop(new AddressInfo(text, text, "0.0", "0.0", 0, 99))) {
                            break;
                        }
                    }
                }
                break;
            case REQUEST_PICK_IMAGES:
                readPhotos(data);
                break;
            default:
                break;
        }
    }

    private static String valueOr(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private void onStopEdited(Intent data) {
        // -1 when the extra is missing, which the range check turns into no change.
        int position = data.getIntExtra("pos_return", -1);
        if (position < 0 || position >= mAddressList.size()) {
            return;
        }
        // A new AddressInfo replaces the old one: address, coordinates, elapsed time and document
        // position carry over unless the edit returns new ones.
        AddressInfo old = mAddressList.get(position);
        AddressInfo edited = new AddressInfo(old.getAddress(), data.getStringExtra("message_return"), old.getLatitude(),
                old.getLongitude(), old.getElapsedTime(), old.getDocPosition());
        // An empty edited suggestion keeps the old suggested address.
        if (edited.getSuggestedAddress() == null || edited.getSuggestedAddress().isEmpty()) {
            edited.setSuggestedAddress(old.getSuggestedAddress());
        }
        edited.setNotes(data.getStringExtra("note_return"));
        edited.setPhone(data.getStringExtra("phone_return"));
        edited.setStart_time(data.getStringExtra("startTime_return"));
        edited.setEnd_time(data.getStringExtra("endTime_return"));
        String wait = data.getStringExtra("waitTime_return");
        edited.setWait_time(wait == null || wait.isEmpty() ? " " : wait);
        edited.setVisited(old.isVisited());
        edited.setOptimizedPosition(old.getOptimizedPosition());
        edited.setTimeToWaypoint(old.getTimeToWaypoint());
        edited.setFav(old.isFav());
        String lat = data.getStringExtra("lat_return");
        String lon = data.getStringExtra("lon_return");
        // Coordinates change only when both come back and neither is exactly "0.0"; latitude
        // "45.1" with longitude "0.0" keeps the old pair.
        if (lat != null && lon != null && !lat.equals("0.0") && !lon.equals("0.0")) {
            edited.setLatitude(lat);
            edited.setLongitude(lon);
        }
        // The old marker is handed over so updateMarker removes it before adding the new one.
        edited.setMarker(old.getMarker());
        mAdapter.changeItem(position, edited);
        updateMarker(edited);
        // saveFavourite runs after the list update and skips an address already in the file.
        if (data.getBooleanExtra("fav_return", false)) {
            edited.setFav(true);
            saveFavourite(edited);
        }
    }

    // ---------------------------------------------------------------- photos of delivery notes

    private void readPhotos(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Several picks come as ClipData and a single one as getData; both end in uris.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Documents of this batch are numbered from the current image count, so positions stay
        // unique across batches: with 3 images already read, the first new photo is document 3.
        int firstDocPosition = mImageList.size();
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                Bitmap bitmap = FileUtils.getBitmap(getContentResolver(), uri);
                // Images that do not decode are skipped and left out of mImageList, which keeps it
                // aligned with bitmaps.
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                    mImageList.add(uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmaps.isEmpty()) {
            return;
        }
        logFirebaseEvent("vision_" + mVisionType);
        // Only an Excel keyword request uses the template with mExcelKeyword; photo and interval
        // requests send prefsKeyword.
        boolean ddtTemplate = "excel".equals(mVisionType) && !mExcelInterval;
        String keyword = ddtTemplate ? mExcelKeyword : prefsKeyword;
        new VisionRequest(this, this).execute(bitmaps, firstDocPosition, ddtTemplate, getOrigPosition(), keyword);
    }

    /**
     * With an Excel interval such as "3-7", only the addresses found in those positions (from 1)
     * are kept.
     */
    private boolean inExcelInterval(int answer) {
        // Without an interval every answer is kept.
        if (!mExcelInterval || mExcelKeyword == null) {
            return true;
        }
        // Reversed bounds work, so "7-3" keeps 3 to 7; a malformed range such as "a-b" or "5-"
        // keeps every answer.
        String[] bounds = mExcelKeyword.split("-");
        try {
            int from = Integer.parseInt(bounds[0].trim());
            int to = Integer.parseInt(bounds[1].trim());
            return answer >= Math.min(from, to) && answer <= Math.max(from, to);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return true;
        }
    }

    /**
     * Lower-cases and turns each run of whitespace into one space, so an address is found in the
     * document text across line breaks.
     */
    private static String flat(String text) {
        return text.toLowerCase().replaceAll("\\s+", " ");
    }

    @Override
    public void onResponse(AddressInfo addressInfo, String documentText, int totalRequests) {
        // The list, adapter and map are only changed on the UI thread.
        runOnUiThread(() -> {
            // A null answer shows an error but, with an interval, is still added to its group and
            // counts toward totalRequests.
            if (addressInfo == null) {
                Toast.makeText(this, getResources().getString(R.string.vision_error), Toast.LENGTH_SHORT).show();
            } else {
                mDocTexts.put(addressInfo.getDocPosition(), documentText);
            }
            if (!mExcelInterval) {
                if (addressInfo != null) {
                    addStop(addressInfo);
                }
                return;
            }
            // The interval numbers a photo's addresses in the order they stand in its text
            List<AddressInfo> answers = mPhotoAnswers.computeIfAbsent(documentText, text -> new ArrayList<>());
            // Answers are grouped by their document text; a group is complete once it holds
            // totalRequests entries, nulls included.
            answers.add(addressInfo);
            if (answers.size() < totalRequests) {
                return;
            }
            // The finished group is removed, so the same text can collect again later.
            mPhotoAnswers.remove(documentText);
            answers.removeIf(Objects::isNull);
            String text = flat(documentText);
            // Sorted by where each address first appears in the flattened text; an address not
            // found gets -1 and sorts first.
            answers.sort(Comparator.comparingInt(info -> text.indexOf(flat(info.getAddress()))));
            for (int i = 0; i < answers.size(); i++) {
                // Positions count from 1 after sorting: with "2-3" and four answers, only the
                // second and third in text order are added.
                if (inExcelInterval(i + 1)) {
                    addStop(answers.get(i));
                }
            }
        });
    }

    // ---------------------------------------------------------------- optimize

    private static double parse(String value) {
        return Double.parseDouble(value);
    }

    /**
     * Sends every located, unvisited stop to the routing service with best-order on; onOptimized
     * applies the answer on the main thread.
     */
    private void optimize() {
        if (mDatabaseUser == null) {
            return;
        }
        // Visited stops and stops without coordinates are left out and end up after the numbered
        // ones.
        List<AddressInfo> stops = new ArrayList<>();
        for (AddressInfo info : mAddressList) {
            if (hasCoordinates(info) && !info.isVisited()) {
                stops.add(info);
            }
        }
        if (stops.isEmpty()) {
            return;
        }
        resetDailyCounters();
        // A free user is refused at 10 optimizations a day or with more than 35 stops in one
        // request, so 36 stops are refused even on the first try.
        if (isFreeUser() && (mDatabaseUser.getOptimizeCounter() >= MAX_OPTIMIZE_COUNTER || stops.size() > MAX_STOPS_INSERTED_DAILY_COUNTER)) {
            showLimitDialog(R.string.free_limit_optimize);
            return;
        }
        // The start is the stored route start, else the device position.
        LatLng start = mStartLat.isEmpty() ? getOrigPosition() : new LatLng(parse(mStartLat), parse(mStartLon));
        if (start == null) {
            Toast.makeText(this, getResources().getString(R.string.no_start_position), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a stored end the route returns to its start.
        LatLng end = mEndLat.isEmpty() ? start : new LatLng(parse(mEndLat), parse(mEndLon));
        List<LatLng> waypoints = new ArrayList<>();
        for (AddressInfo info : stops) {
            // Waypoints keep the order of stops, so each providedIndex in the answer maps back
            // into stops.
            waypoints.add(new LatLng(parse(info.getLatitude()), parse(info.getLongitude())));
        }
        // The counter rises when the request is sent, not when its answer arrives.
        mDatabaseUser.setOptimizeCounter(mDatabaseUser.getOptimizeCounter() + 1);
        Database.saveUser(mDatabaseUser);
        logFirebaseEvent("optimize");
        // The server comes from the routing_server preference, the key from the google_maps_key
        // resource, and the client id and versions from BuildConfig.
        NativeRouting routing = NativeRouting.builder()
                .server(mPreferences.getString("routing_server", "api.obsatro.com"))
                .apiVersion("1")
                .apiKey(getResources().getString(R.string.google_maps_key))
                .sdkVersion(BuildConfig.VERSION_NAME)
                .applicationClientId(BuildConfig.APPLICATION_ID)
                .applicationClientVersion(BuildConfig.VERSION_NAME)
                .build();
        // The query runs on the io scheduler and its result is observed on the main thread's
        // executor, so onOptimized may touch views.
        routing.query(RouteQueryBuilder.create(start, end)
                        .withWayPointsList(waypoints)
                        .withComputeBestOrder(true)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(this)))
                .subscribe(response -> onOptimized(stops, response),
                        error -> Toast.makeText(this, getResources().getString(R.string.optimize_error) + " " + error.getMessage(), Toast.LENGTH_LONG).show());
    }

    private void onOptimized(List<AddressInfo> stops, RouteResponse response) {
        TimeLengthFormatter formatter = new TimeLengthFormatter(this);
        // Only the first route is read, and only for its leg times.
        FullRoute route = response.getRoutes().isEmpty() ? null : response.getRoutes().get(0);
        // A stop left out of this query keeps no number or time from an earlier one
        for (AddressInfo info : mAddressList) {
            // 999 sorts every unnumbered stop after the numbered ones, 1 to n.
            info.setOptimizedPosition("999");
            info.setTimeToWaypoint(" ");
        }
        for (OptimizedWaypoint waypoint : response.getOptimizedWaypoints()) {
            // providedIndex indexes stops, the list sent in optimize, not mAddressList.
            AddressInfo info = stops.get(waypoint.getProvidedIndex());
            // Numbers start at 1: optimized index 0 becomes "1".
            info.setOptimizedPosition(String.valueOf(waypoint.getOptimizedIndex() + 1));
            // Leg k of the route ends at the waypoint in optimized place k
            if (route != null && route.getLegs() != null && waypoint.getOptimizedIndex() < route.getLegs().length) {
                // The stop with optimized index 0, numbered "1", gets leg 0, the drive from the
                // start to it, formatted from seconds for display.
                info.setTimeToWaypoint(formatter.format((long) route.getLegs()[waypoint.getOptimizedIndex()].getSummary().getTravelTimeInSeconds()));
            }
        }
        // Collections.sort is stable, so stops left at 999 keep their relative order at the end.
        Collections.sort(mAddressList, Comparator.comparingInt(info -> optimizedOrder(info)));
        refreshStops();
    }

    private static int optimizedOrder(AddressInfo info) {
        // A position that does not parse sorts with the unnumbered stops at 999.
        try {
            return Integer.parseInt(info.getOptimizedPosition());
        } catch (NumberFormatException e) {
            return 999;
        }
    }

    // ---------------------------------------------------------------- route start and end

    private void editRoute() {
        // Sends the current start and end texts and the device position, 0 and 0 when unknown;
        // onActivityResult reads the answer whatever its result code.
        Intent intent = new Intent(this, RouteEditActivity.class);
        intent.putExtra("current_start", mStartAddress);
        intent.putExtra("current_end", mEndAddress);
        LatLng position = getOrigPosition();
        intent.putExtra("actual_pos_lat", position == null ? 0 : position.getLatitude());
        intent.putExtra("actual_pos_lon", position == null ? 0 : position.getLongitude());
        startActivityForResult(intent, REQUEST_EDIT_ROUTE);
    }

    // ---------------------------------------------------------------- routes

    private File routesFolder() {
        // Routes live in a "routes" folder under the private files directory; mkdirs creates it on
        // first use and does nothing once it exists.
        File folder = new File(getFilesDir(), "routes");
        folder.mkdirs();
        return folder;
    }

    private List<File> routeFiles() {
        // Only .xml files, sorted by path, so the load dialog and onMethodCallback index the same
        // order.
        File[] files = routesFolder().listFiles((dir, name) -> name.endsWith(".xml"));
        // listFiles returns null when the folder cannot be listed, which gives an empty list.
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    private void saveRouteDialog() {
        EditText name = new EditText(this);
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.route_save_title))
                .setView(name)
                .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> saveRoute(name.getText().toString().trim()))
                .show();
    }

    void saveRoute(String name) {
        // An empty name saves nothing; a name used before overwrites its file, since Files.write
        // truncates by default.
        if (name.isEmpty()) {
            return;
        }
        try {
            // The text returned by RouteManager.saveRoute is written as UTF-8 to name.xml.
            String xml = new RouteManager(this).saveRoute(name, mAddressList, mStartAddress, mEndAddress,
                    mStartLat, mStartLon, mEndLat, mEndLon);
            Files.write(new File(routesFolder(), name + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
            Toast.makeText(this, getResources().getString(R.string.route_saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadRouteDialog() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Each card's index follows routeFiles() order, which onMethodCallback relies on when a
        // card is picked.
        list.setAdapter(new RouteCardAdapter(this, routeFiles(), this));
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.route_load_title))
                .setView(list)
                .setNegativeButton(getResources().getString(R.string.overlay_close), (dialog, which) -> {})
                .show();
    }

    private void onRouteLoaded() {
        // A file that could not be read has no route info: the stops stay as they are
        if (mRouteManager.getRoute_name() == null) {
            Toast.makeText(this, getResources().getString(R.string.route_load_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Old markers leave the map before their stops are dropped from the list.
        for (AddressInfo info : mAddressList) {
            if (info.getMarker() != null) {
                info.getMarker().remove();
            }
        }
        mAddressList.clear();
        mAddressList.addAll(mRouteManager.getAddressInfoList());
        // Missing values become empty strings, which optimize reads as "use the device position"
        // for the start and "return to the start" for the end.
        mStartAddress = valueOr(mRouteManager.getStart_address(), "");
        mStartLat = valueOr(mRouteManager.getStart_latitude(), "");
        mStartLon = valueOr(mRouteManager.getStart_longitude(), "");
        mEndAddress = valueOr(mRouteManager.getEnd_address(), "");
        mEndLat = valueOr(mRouteManager.getEnd_latitude(), "");
        mEndLon = valueOr(mRouteManager.getEnd_longitude(), "");
        refreshStops();
    }

    // ---------------------------------------------------------------- favourites

    private File favsFile() {
        return new File(getFilesDir(), FAVS_FILE);
    }

    /**
     * The favourites file holds one root element around the saved fragments.
     */
    private void saveFavourite(AddressInfo info) {
        try {
            File file = favsFile();
            FavsManager favs = new FavsManager(this);
            // Duplicates are found by suggested address; a match leaves the file unchanged.
            favs.loadFavs(file.getAbsolutePath());
            for (AddressInfo fav : favs.getAddressInfoList()) {
                if (fav.getSuggestedAddress().equals(info.getSuggestedAddress())) {
                    return;
                }
            }
            String content = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            // The file is rebuilt by stripping the root tags from the old content, appending the
            // new fragment and wrapping it again: <favs>A</favs> plus B becomes <favs>AB</favs>.
            String body = content.replace("<" + FAVS_ROOT + ">", "").replace("</" + FAVS_ROOT + ">", "");
            String fragment = favs.saveFav(info);
            Files.write(file.toPath(), ("<" + FAVS_ROOT + ">" + body + fragment + "</" + FAVS_ROOT + ">").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists favourites by suggested address; the checked ones are added as stops in list order, up
     * to the first one the daily limit refuses.
     */
    private void favsDialog() {
        FavsManager favsManager = new FavsManager(this);
        favsManager.loadFavs(favsFile().getAbsolutePath());
        List<AddressInfo> favs = favsManager.getAddressInfoList();
        String[] names = new String[favs.size()];
        // Updated by the multi-choice listener and read when OK is pressed.
        boolean[] checked = new boolean[favs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = favs.get(i).getSuggestedAddress();
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.favs_title))
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i] && !addStop(favs.get(i))) {
                            break;
                        }
                    }
                })
                .show();
    }

    // ---------------------------------------------------------------- share a range of stops

    private void shareDialog() {
        // With no stops there is nothing to share.
        if (mAddressList.isEmpty()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        NumberPicker first = view.findViewById(R.id.share_first);
        NumberPicker last = view.findViewById(R.id.share_last);
        // Both pickers span 1 to the number of stops, and the last one starts at the end, so by
        // default the whole list is chosen.
        for (NumberPicker picker : new NumberPicker[]{first, last}) {
            picker.setMinValue(1);
            picker.setMaxValue(mAddressList.size());
        }
        last.setValue(mAddressList.size());
        String[] addresses = new String[mAddressList.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = mAddressList.get(i).getSuggestedAddress();
        }
        // The document text and position passed to the listener are those of the first stop only.
        AddressInfo stop = mAddressList.get(0);
        MethodCallbackClickListener listener = new MethodCallbackClickListener(this, first, last,
                view.findViewById(R.id.share_merge), mDocTexts.get(stop.getDocPosition()), stop, addresses,
                view.findViewById(R.id.share_invert), stop.getDocPosition());
        view.findViewById(R.id.share_gmaps).setOnClickListener(listener);
        view.findViewById(R.id.share_send).setOnClickListener(listener);
        new MaterialAlertDialogBuilder(this).setView(view).show();
    }

    /**
     * The pickers choose the first and last stop (from 1) of the range; the Maps button starts
     * directions through them (reversed with invert), the other shares their addresses (in one
     * text with merge, else a line each).
     */
    void onMethodCallbackClick(NumberPicker firstPicker, NumberPicker secondPicker, CheckBox checkBoxMerge, String address_block,
                               AddressInfo addressInfo, String[] addressInfoToBeSharedWithChosenApp, CheckBox checkBoxInvertGmaps,
                               int d_pos, View view) {
        // Picker order does not matter: first 5 and last 2 give stops 2 to 5, that is subList(1,
        // 5).
        int from = Math.min(firstPicker.getValue(), secondPicker.getValue());
        int to = Math.max(firstPicker.getValue(), secondPicker.getValue());
        // Copied so that reversing does not reorder the addresses array behind Arrays.asList.
        List<String> range = new ArrayList<>(Arrays.asList(addressInfoToBeSharedWithChosenApp).subList(from - 1, to));
        // The two buttons are told apart by view id.
        if (view.getId() == R.id.share_gmaps) {
            if (checkBoxInvertGmaps.isChecked()) {
                Collections.reverse(range);
            }
            // Each address becomes one URL-encoded path segment of a Maps directions URL, in range
            // order.
            StringBuilder url = new StringBuilder("https://www.google.com/maps/dir/");
            for (String address : range) {
                url.append(Uri.encode(address)).append('/');
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.join(checkBoxMerge.isChecked() ? ", " : "\n", range));
            // The chooser asks which app receives the text.
            startActivity(Intent.createChooser(send, getResources().getString(R.string.share_title)));
        }
    }
}
