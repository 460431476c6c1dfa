/*
 * Edits the details of one stop and hands them back to the calling screen: an address typed with
 * live suggestions, notes, phone, start and end times picked from 24-hour dialogs, a wait time, a
 * favourite flag, and an image from the intent that can be dragged and pinch-zoomed. Each
 * keystroke goes through a text watcher that counts new characters and schedules a delayed search
 * on a Handler. The search goes to the HERE autosuggest service when a current position is known
 * and the work country is "IT", and to Google Places otherwise. Both searches fill the shared
 * suggestion list and adapter. Picking a suggestion looks up its coordinates in the last HERE
 * response and stores them in the pending address. The confirm button then returns every field
 * through setResult.
 */
package com.telrirex.zeev;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.textfield.TextInputEditText;
import com.obsatro.online.sdk.common.location.LatLng;
import com.telrirex.zeev.data.AddressInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller must pass the "start_time", "end_time" and "wait_time" string extras, because
 * onCreate calls equals on them. A single space in any of them means no value.
 */
public class DetailActivity extends AppCompatActivity {

    private AutoCompleteTextView addressSearchView;
    /**
     * Built over addressAutocompleteList in configureAutocomplete, so it must not be used before
     * that call. Both search paths refill it.
     */
    private ArrayAdapter searchAdapter;
    /**
     * Holds whichever time dialog was opened last. The start and end fields each replace it.
     */
    private TimePickerDialog picker;

    // Threshold delay to start the autocomplete task
    private static final int AUTOCOMPLETE_SEARCH_DELAY_MILLIS = 250;
    /**
     * Delay for the HERE path. The Google path waits AUTOCOMPLETE_SEARCH_DELAY_MILLIS instead.
     */
    private static final int AUTOCOMPLETE_FAST_SEARCH_DELAY_MILLIS = 50;
    // Minimum number of characters to start the autocomplete task
    private static final int MIN_AUTOCOMPLETE_CHARACTERS = 6;
    // Minimum number of characters new typed before the autocomplete task
    private static final int MIN_AUTOCOMPLETE_NEXT_CHARACTERS_TYPED = 3;
    /**
     * Kept in fields so the next keystroke can cancel a search that is still waiting on its
     * Handler.
     */
    private Runnable searchRunnable;
    private Runnable hereRunnable;
    private Handler searchTimerHandler = new Handler();
    private Handler searchHereTimerHandler = new Handler();
    private static final int MIN_LEVEL_OF_FUZZINESS = 1;
    /**
     * Default of the "here_autosuggest_url" preference, which points the suggestions elsewhere.
     */
    static final String HERE_AUTOSUGGEST_URL = "https://autosuggest.search.hereapi.com/v1/autosuggest";
    /**
     * Text length at the moment the last search was scheduled. New characters are counted from
     * this value.
     */
    private int actual_key_counter = 0;
    /**
     * Current position taken from MainActivity. It may be null, and then both searches run without
     * a location and HERE is never used.
     */
    private LatLng actualPosition;
    // API variables
    private PlacesClient placesClient;
    // prefs
    private String prefsPlace = "IT";

    private ImageView imageView;
    private ImageButton fav;
    private FrameLayout fl;

    private Map<String, LatLng> searchResultsMap;      //costituito da nome e città e LatLng
    private List addressAutocompleteList;
    /**
     * Items of the last HERE response. It is set to null when a new HERE request starts, so a pick
     * made while that request is pending finds no coordinates.
     */
    private JSONArray array_waypoints;
    // One request queue serves every HERE call of this screen, and onDestroy stops it.
    private RequestQueue queue;
    private LatLng destination;
    /**
     * Address picked from the suggestions. Its coordinates are sent back only when neither of them
     * is "0.0".
     */
    private AddressInfo to_add = new AddressInfo();
    private EditText txtStartTime;
    private EditText txtEndTime;
    private TextInputEditText txtNote;
    private TextInputEditText txtPhone;
    private TextInputEditText txtWaitTime;
    /**
     * Favourite state toggled by the star button and returned as "fav_return".
     */
    private boolean fav_clicked = false;

    private float mLastTouchX;
    private float mLastTouchY;

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Zoom applied to the image. ScaleListener keeps it between 0.1 and 10.
     */
    private float mScaleFactor = 1.f;
    /**
     * Offset of the image, built up from every drag step and applied with setX and setY.
     */
    private float mPosX = 0f;
    private float mPosY = 0f;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Id of the finger that drives the drag. It stays at INVALID_POINTER_ID while no finger is
     * down.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    int x_lay, y_lay;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        String imageUri = getIntent ().getStringExtra ( "blist" );
        getIntent ().getIntExtra ( "pos", 0 );
        int result_pos = getIntent ().getIntExtra ( "result_pos", 0 );
        String addr_extracted = getIntent ().getStringExtra ( "addr_extracted" );
        String addr_notes = getIntent ().getStringExtra ( "addr_notes" );
        String addr_phone = getIntent ().getStringExtra ( "addr_phone" );
        String start_time = getIntent ().getStringExtra ( "start_time" );
        String end_time = getIntent ().getStringExtra ( "end_time" );
        String wait_time = getIntent ().getStringExtra ( "wait_time" );

        // Read once here, so a position that MainActivity updates later does not reach the
        // searches of this screen.
        actualPosition = MainActivity.getOrigPosition ();

        setContentView ( R.layout.activity_detail );
        // Country code for the Google request and for choosing the HERE path. It defaults to "IT"
        // when the preference is missing.
        prefsPlace = PreferenceManager.getDefaultSharedPreferences ( getApplicationContext () ).getString ( "work_position", "IT" );
        addressSearchView = findViewById ( R.id.text_input );
        txtNote = findViewById ( R.id.text_input_note );
        txtPhone = findViewById ( R.id.text_input_phone );
        txtStartTime = findViewById ( R.id.text_input_start_time );
        txtStartTime.setInputType ( InputType.TYPE_NULL );//no soft keyboard, the time is picked from a dialog
        txtEndTime = findViewById ( R.id.text_input_end_time );
        txtEndTime.setInputType ( InputType.TYPE_NULL );//no soft keyboard, the time is picked from a dialog
        txtWaitTime = findViewById ( R.id.text_input_wait_time );
        ImageButton clear_start = findViewById ( R.id.clear_start );
        ImageButton clear_end = findViewById ( R.id.clear_end );
        fav = findViewById ( R.id.fav );

        ImageButton enter_gps = findViewById ( R.id.enter_gps );
        enter_gps.setVisibility ( View.GONE );
        // Switches the star icon and the flag together, so the icon always matches what confirm
        // will return.
        fav.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                if (! fav_clicked ) {
                    fav.setImageResource ( R.drawable.ic_star_full );
                    fav_clicked = true;
                }
                else {
                    //TODO: tooltip: togli dai preferiti?
                    fav.setImageResource ( R.drawable.ic_star_empty );
                    fav_clicked = false;
                }
            }
        } );

        clear_start.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Clearing writes the hint text into the field. Confirm sends whatever the field
                // holds, so the caller receives that hint text and not an empty string.
                txtStartTime.setText ( getResources ().getString ( R.string.type_activity_detail_start_arrival_time_hint ) );
            }
        } );

        clear_end.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                txtEndTime.setText ( getResources ().getString ( R.string.type_activity_detail_end_arrival_time_hint ) );
            }
        } );

        txtStartTime.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                // Get Current Time
                final Calendar c = Calendar.getInstance ();
                // The dialog opens at the current time of day.
                int mHour = c.get ( Calendar.HOUR_OF_DAY );
                int mMinute = c.get ( Calendar.MINUTE );

                // Launch Time Picker Dialog
                picker = new TimePickerDialog ( DetailActivity.this,
                        new TimePickerDialog.OnTimeSetListener () {

                            @Override
                            public void onTimeSet ( TimePicker view, int hourOfDay,
                                                    int minute ) {
                                // Pads single digits so the field always has the form HH:MM, for
                                // example 9 and 5 become "09:05".
                                String hour = hourOfDay + "";
                                String min = minute + "";
                                if (hourOfDay < 10) {
                                    hour = "0" + hourOfDay;


                                }
                                if (minute < 10)
                                    min = "0" + minute;

                                // The dialog is created with its 24-hour flag set to true, so
                                // hourOfDay runs from 0 to 23.
                                txtStartTime.setText ( hour + ":" + min);
                            }
                        }, mHour, mMinute, true );
                picker.show ();

            }
        } );

        txtEndTime.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                // Get Current Time
                final Calendar c = Calendar.getInstance ();
                int mHour = c.get ( Calendar.HOUR_OF_DAY );
                int mMinute = c.get ( Calendar.MINUTE );

                // Launch Time Picker Dialog
                picker = new TimePickerDialog ( DetailActivity.this,
                        new TimePickerDialog.OnTimeSetListener () {

                            @Override
                            public void onTimeSet ( TimePicker view, int hourOfDay,
                                                    int minute ) {
                                // Same HH:MM padding as the start time, for example 14 and 3
                                // become "14:03".
                                String hour = hourOfDay + "";
                                String min = minute + "";
                                if (hourOfDay < 10) {
                                    hour = "0" + hourOfDay;


                                }
                                if (minute < 10)
                                    min = "0" + minute;

                                txtEndTime.setText ( hour + ":" + min );
                            }
                        }, mHour, mMinute, true );
                picker.show ();

            }
        } );

        TextInputEditText textaddr = findViewById ( R.id.CurrentAddressTextView );
        // Must run before setAdapter below, because it creates searchAdapter.
        configureAutocomplete ( addressSearchView );

        addressSearchView.setAdapter ( searchAdapter );
        // The extracted address goes into a separate read-only view. The search field starts
        // empty, and it is the search field that confirm returns.
        textaddr.setText ( addr_extracted );
        txtNote.setText ( addr_notes );
        txtPhone.setText ( addr_phone );
        // A single space stands for no time, and the field then shows the hint text.
        if (start_time.equals ( " " ))
            txtStartTime.setText ( getResources ().getString ( R.string.type_activity_detail_start_arrival_time_hint ) );
        else
            txtStartTime.setText ( start_time );
        if (end_time.equals ( " " ))
            txtEndTime.setText ( getResources ().getString ( R.string.type_activity_detail_end_arrival_time_hint ) );
        else
            txtEndTime.setText ( end_time );
        if (! wait_time.equals ( " " ))
            txtWaitTime.setText ( wait_time );

        imageView = findViewById ( R.id.imageView );

        fl = findViewById ( R.id.framelayout );
        x_lay = fl.getLeft();
        y_lay = fl.getTop();

        // With no "blist" extra the image view stays empty. Dragging and zooming still work on it.
        if (imageUri != null) {

            try {

                // resolve the file path of the image, needed for its rotation
                String paths = FileUtils.getPath ( getApplicationContext (), Uri.parse ( imageUri ) );

                Bitmap bitmap = FileUtils.getBitmap ( getContentResolver (), Uri.parse ( imageUri ) );

                if (bitmap != null) {
                    // The steps run in order: rotate for display, turn to monochrome, then adjust
                    // contrast and brightness with fixed factors.
                    bitmap = Utils.getShowRotatedBitmap ( bitmap, paths );
                    bitmap = Utils.getMonochromeBitmap ( bitmap );
                    bitmap = Utils.changeBitmapContrastBrightness ( bitmap, 1.2f, 0.9f );

                    // We set the image for the ImageView
                    imageView.setImageBitmap ( bitmap );
                }
            } catch (IOException e) {
                // On a read failure the stack trace is printed and the screen opens without an
                // image.
                e.printStackTrace ();
            }

        }

        // Must exist before the first touch, because onTouchEvent passes every event to it.
        mScaleGestureDetector = new ScaleGestureDetector ( this, new ScaleListener () );

        final Button confirm_address_continue = findViewById ( R.id.confirm_address_continue );
        confirm_address_continue.setVisibility ( View.GONE );

        final Button confirm_address = findViewById ( R.id.confirm_address );
        confirm_address.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View view ) {

                Intent intent = new Intent ( DetailActivity.this, MainActivity.class );
                // The address is taken from the search field, so it is whatever text the user left
                // there, picked or typed.
                intent.putExtra ( "message_return", addressSearchView.getText ().toString () );
                intent.putExtra ( "note_return", txtNote.getText ().toString () );
                intent.putExtra ( "phone_return", txtPhone.getText ().toString () );
                intent.putExtra ( "startTime_return", txtStartTime.getText ().toString () );
                intent.putExtra ( "endTime_return", txtEndTime.getText ().toString () );
                intent.putExtra ( "waitTime_return", txtWaitTime.getText ().toString () );
                intent.putExtra ( "pos_return", result_pos );
                // Coordinates start as "0.0" and are replaced only when a picked HERE suggestion
                // supplied both of them.
                intent.putExtra ( "lat_return", "0.0" );
                intent.putExtra ( "lon_return", "0.0" );

                if (to_add != null) {
                    if ( !to_add.getLatitude().equals ( "0.0" ) && ! to_add.getLongitude ().equals ( "0.0" ) ) {
                        intent.putExtra ( "lat_return", to_add.getLatitude () );
                        intent.putExtra ( "lon_return", to_add.getLongitude () );
                    }
                }
                if (fav_clicked)
                    intent.putExtra ( "fav_return", true );
                else
                    intent.putExtra ( "fav_return", false );
                // The result goes to whichever screen started this one. The new Intent only
                // carries the extras.
                setResult ( RESULT_OK, intent );
                finish ();
            }
        } );

        // Places may be initialized only once per process, so it is skipped when an earlier screen
        // already did it. A client is still created on every onCreate.
        if (! Places.isInitialized ()) {
            Places.initialize ( this, getResources ().getString ( R.string.google_maps_key ) );
        }
        placesClient = Places.createClient ( this );
    }

    @Override
    public void onBackPressed () {
        // Back returns RESULT_CANCELED with a fixed message and none of the edited fields.
        Intent intent= new Intent ();
        intent.putExtra ( "message_return", "This data is returned when user click back menu in target activity." );
        setResult ( RESULT_CANCELED, intent );
        finish ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        // The queue exists only after the first HERE search, so the null check covers screens
        // where that search never ran.
        if (queue != null) {
            queue.stop ();
        }
    }

    /**
     * The scale detector sees every event first. The drag then moves the image only while no pinch
     * is in progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {

            mScaleGestureDetector.onTouchEvent ( ev );

            final int action = ev.getAction ();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX ();
                    final float y = ev.getY ();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    // The first finger down becomes the active pointer, and its position is the
                    // reference for the next move.
                    mActivePointerId = ev.getPointerId ( 0 );
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    // Looking the pointer up by id and not by index keeps the drag on the same
                    // finger after other fingers come and go.
                    final int pointerIndex = ev.findPointerIndex ( mActivePointerId );
                    final float x = ev.getX ( pointerIndex );
                    final float y = ev.getY ( pointerIndex );

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (! mScaleGestureDetector.isInProgress ()) {
                        // Moves are relative. For example, a finger going from 100 to 130 on x
                        // adds 30 to mPosX, wherever the image already sits.
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        mPosX += dx;
                        mPosY += dy;

                        fl.invalidate (); //force update scale

                        imageView.setX ( mPosX );
                        imageView.setY ( mPosY );
                    }
                    // The reference point is updated even during a pinch, so the image does not
                    // jump by the whole pinch distance when the pinch ends.
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {

                    // The index of the lifted finger is taken from the high bits of the action
                    // value.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId ( pointerIndex );
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = ev.getX ( newPointerIndex );
                        mLastTouchY = ev.getY ( newPointerIndex );
                        mActivePointerId = ev.getPointerId ( newPointerIndex );
                    }
                    break;
                }
            }
            // The event is always reported as handled, so later events of the same gesture keep
            // coming to this method.
            return true;
        } catch (IllegalArgumentException err) {

            // Reached when the active pointer id is not in the event, for example after ACTION_UP
            // reset it. findPointerIndex then gives -1 and reading coordinates at that index
            // throws.
            err.printStackTrace();

            return false;
        }
    }

    /**
     * Multiplies the zoom by each step of the pinch and applies it to both axes of the image.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            imageView.setScaleX(mScaleFactor);
            imageView.setScaleY(mScaleFactor);
            return true;
        }
    }

    //-----------------------------------------


    private void hereAutosuggest(final String query) {
        // The query is biased toward the current position when one is known, written as "lat,lng"
        // in the "at" parameter.
        String position = "";
        String url = "";
        if (actualPosition != null) {
            com.google.android.gms.maps.model.LatLng coordsGoogle = new com.google.android.gms.maps.model.LatLng ( actualPosition.getLatitude(), actualPosition.getLongitude());
            position = "" + coordsGoogle.latitude + "," + coordsGoogle.longitude;
        }
        // The base address can be replaced through the "here_autosuggest_url" preference.
        String base = PreferenceManager.getDefaultSharedPreferences ( this ).getString ( "here_autosuggest_url", HERE_AUTOSUGGEST_URL );
        if (! position.isEmpty() )
            url = base + "?at=" + position;
        else
            url = base;

        // The query is URL-encoded, so spaces and accented letters survive in the request.
        url = url + "&q=" + Uri.encode ( query );
        url = url + "&apiKey=" + "YOUR_HERE_API_KEY";

        // The request queue is created on the first call only.
        if (queue == null) {
            // The queue is built on the application context, so it does not keep this screen
            // alive.
            queue = Volley.newRequestQueue ( this.getApplicationContext () );
        }
        array_waypoints = null;
        StringRequest getRequest = new StringRequest ( Request.Method.GET, url,
                new Response.Listener<String> () {
                    @Override
                    public void onResponse ( String response ) {
                        JSONObject json_obj = null;

                        try {
                            json_obj = new JSONObject ( response );
                            // Kept for the item click listener, which looks up coordinates by
                            // matching labels.
                            array_waypoints = json_obj.getJSONArray ( "items" );

                            int pos = 0;
                            for (int idx = 0; idx < array_waypoints.length (); idx++) {

                                String textAutocomplete = array_waypoints.getJSONObject ( idx ).getJSONObject ( "address" ).getString ( "label" );
                                // Each label is turned back into bytes as ISO-8859-1 and read
                                // again as UTF-8. The item click listener applies the same step so
                                // that the labels still compare equal.
                                textAutocomplete = new String(textAutocomplete.getBytes("ISO-8859-1"), "UTF-8");
                                // Inserting from index 0 onward puts this response's labels ahead
                                // of anything still in the list, and keeps them in response order.
                                addressAutocompleteList.add ( pos++, textAutocomplete );

                            }
                            searchAdapter.clear();
                            searchAdapter.addAll ( addressAutocompleteList );
                            // Filtering with an empty constraint makes the adapter publish its
                            // list again without narrowing it by the typed text.
                            searchAdapter.getFilter ().filter("");

                        } catch (JSONException e) {

                        } catch (UnsupportedEncodingException e) {
                            // On malformed JSON the exception is dropped silently, and the list
                            // and adapter stay as they were before the response.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener () {
            @Override
            public void onErrorResponse ( VolleyError error ) {
                error.printStackTrace ();
            }
        } ) {

        };

        // Longer timeout for the autosuggest request
        getRequest.setRetryPolicy (
                new DefaultRetryPolicy ( 13000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );

        // The request is sent with a 13-second timeout and Volley's default retry count and
        // backoff.
        queue.add ( getRequest );
    }

    /**
     * Asks Google Places for address predictions, limited to the work country and biased toward
     * the current position when one is known.
     */
    private void initAutoCompleteGoogleAPI ( String query ) {
        FindAutocompletePredictionsRequest request;

        if (actualPosition != null) {
            com.google.android.gms.maps.model.LatLng coordsGoogle = new com.google.android.gms.maps.model.LatLng ( actualPosition.getLatitude(), actualPosition.getLongitude());
            request = FindAutocompletePredictionsRequest.builder ()
                    .setOrigin ( coordsGoogle )
                    .setCountries ( prefsPlace )
                    .setTypeFilter ( TypeFilter.ADDRESS )
                    .setQuery ( query )
                    .build ();
        } else {
            request = FindAutocompletePredictionsRequest.builder ()
                    .setCountries ( prefsPlace )
                    .setTypeFilter ( TypeFilter.ADDRESS )
                    .setQuery ( query )
                    .build ();
        }

        // Predictions go into the same list and adapter as HERE results. array_waypoints is left
        // unchanged here, so a pick from these results can still match a label from an earlier
        // HERE response.
        placesClient.findAutocompletePredictions ( request ).addOnSuccessListener ( ( response ) -> {
            int pos = 0;
            for (AutocompletePrediction prediction : response.getAutocompletePredictions ()) {
                // A null style gives the plain full text with no highlighting spans.
                CharSequence textAutocomplete = prediction.getFullText ( null );
                addressAutocompleteList.add ( pos++, textAutocomplete );
            }
            searchAdapter.clear();
            searchAdapter.addAll ( addressAutocompleteList );
            searchAdapter.getFilter ().filter("");
        } ).addOnFailureListener ( ( exception ) -> {
            // Only Places API errors are shown, as a toast with their status code. Other failures
            // are ignored.
            if (exception instanceof ApiException) {
                ApiException apiException = ( ApiException ) exception;
                Toast.makeText ( this, "Place not found: " + apiException.getStatusCode (), Toast.LENGTH_SHORT ).show ();
            }
        } );
    }

    public void configureAutocomplete ( final AutoCompleteTextView autoCompleteTextView ) {

        // Each call replaces the list and the adapter. The adapter is attached to the given view
        // here, and onCreate attaches it again to the search field.
        addressAutocompleteList = new ArrayList ();
        searchResultsMap = new HashMap ();
        searchAdapter =
                new ArrayAdapter ( this,
                        android.R.layout.simple_list_item_checked,
                        addressAutocompleteList );

        autoCompleteTextView.setAdapter ( searchAdapter );

        autoCompleteTextView.addTextChangedListener ( new BaseTextWatcher () {
            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {

                // Every keystroke cancels any search still waiting, so only a pause longer than
                // the delay lets a search run.
                if (searchTimerHandler != null) {
                    searchTimerHandler.removeCallbacks ( searchRunnable );
                    searchHereTimerHandler.removeCallbacks ( hereRunnable );
                }
            }

            @Override
            public void afterTextChanged ( final Editable s ) {

                if (s.length () > 0) {
                    // Clamps the counter after a deletion. For example, if the text shrinks from 9
                    // to 5 characters the counter drops to 5, so only retyped characters count as
                    // new.
                    if (actual_key_counter > s.length ()) actual_key_counter = s.length ();
                    int add_characters = s.length () - actual_key_counter;

                    /*
                     * If the number of characters is lower than a threshold,
                     * or too few new characters were typed, the search will not start
                     */
                    if (s.length () >= MIN_AUTOCOMPLETE_CHARACTERS
                            && add_characters >= MIN_AUTOCOMPLETE_NEXT_CHARACTERS_TYPED) {

                        if (actual_key_counter < s.length ())
                            actual_key_counter = s.length ();
                        addressAutocompleteList.clear ();

                        // HERE is used only when a position is known and the work country is "IT".
                        // Every other case goes to Google Places.
                        if ( ( actualPosition != null ) && prefsPlace.equals ( "IT" ) ) {

                            // The runnable reads the Editable when it runs, so it searches the
                            // text as it stands after the delay and not as it stood when it was
                            // scheduled.
                            hereRunnable = () -> hereAutosuggest ( s.toString () );

                            searchHereTimerHandler.postDelayed ( hereRunnable, AUTOCOMPLETE_FAST_SEARCH_DELAY_MILLIS );

                        } else {
                            searchRunnable = () -> initAutoCompleteGoogleAPI ( s.toString () );

                            searchTimerHandler.postDelayed ( searchRunnable, AUTOCOMPLETE_SEARCH_DELAY_MILLIS );
                        }
                        // The old suggestions are emptied right away, so they do not stay visible
                        // while the new search runs.
                        searchAdapter.clear();
                    }
                }
            }
        } );

        autoCompleteTextView.setOnItemClickListener ( ( parent, view, position, id ) -> {

            // Get the list item position
            String item = parent.getItemAtPosition ( position ) + "";

            // Display the selected item text on TextView
            addressSearchView.setText ( item );

            // A fresh AddressInfo drops the coordinates of any earlier pick before the lookup
            // starts.
            to_add = new AddressInfo();
            to_add.setSuggestedAddress ( item );

            try {

                if (array_waypoints != null) {

                    // The loop does not stop at a match, so if several HERE items share a label
                    // the last one with usable coordinates wins.
                    for ( int ii = 0 ; ii < array_waypoints.length () ; ii++) {
                        String textAutocompleteString = array_waypoints.getJSONObject ( ii ).getJSONObject ( "address" ).getString ( "label" );
                        // Decoded as the shown labels are, so a label with accented letters matches its pick.
                        textAutocompleteString = new String ( textAutocompleteString.getBytes ( StandardCharsets.ISO_8859_1 ), StandardCharsets.UTF_8 );
                        if (   item.equals ( textAutocompleteString )) {

                            String coordinates = array_waypoints.getJSONObject ( ii ). getString ("position" );
                            // Checks the raw text of the "position" object for both keys before
                            // reading them. Items without them leave the pick with no coordinates.
                            if ( ( coordinates.contains ( "lat" ) ) && ( coordinates.contains ( "lng" ) ) ) {
                                String lat = array_waypoints.getJSONObject ( ii ).getJSONObject ( "position" ).getString ( "lat" );
                                String lng = array_waypoints.getJSONObject ( ii ).getJSONObject ( "position" ).getString ( "lng" );

                                // A coordinate equal to "xx" is not stored, and the pick keeps no
                                // coordinates for that item.
                                if ( !lat.equals ( "xx" ) && !lng.equals ( "xx" ) ) {

                                    to_add.setLatitude ( lat );
                                    to_add.setLongitude ( lng );
                                }
                            }
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace ();
            }

            // Resetting to zero makes the next edit of 6 or more characters count as that many new
            // characters, so it starts a search at once.
            actual_key_counter = 0;
        } );
    }

    private void initTomTomAPIs () {
    }

    /**
     * Supplies an empty beforeTextChanged, so the watcher in configureAutocomplete only implements
     * onTextChanged and afterTextChanged.
     */
    private abstract class BaseTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {
        }

    }

}
