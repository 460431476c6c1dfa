/*
 * Suggests addresses while the user types and hands back the chosen text. afterTextChanged passes
 * each new trimmed text of six or more characters to suggest, which refills the dropdown adapter
 * from one of two services. Answers from the HERE service also record each label's coordinates in
 * positions, and the confirm button looks the final text up there. The position used to bias the
 * suggestions comes from the launching intent or from MainActivity's last known device position.
 */
package com.telrirex.zeev;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.obsatro.online.sdk.common.location.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes one address by hand, with the same suggestion sources as DetailActivity, and returns it
 * as "message_return" with its coordinates as "lat" and "lon" (0 when none is known).
 */
public class InsertActivity extends AppCompatActivity {

    // Minimum number of characters to start the autocomplete task
    private static final int MIN_AUTOCOMPLETE_CHARACTERS = 6;

    /**
     * Text field whose dropdown shows the suggestions adapter.
     */
    private AutoCompleteTextView addressView;
    /**
     * Dropdown entries; each answer replaces the previous list.
     */
    private ArrayAdapter<String> suggestions;
    // Coordinates of each HERE suggestion, by its label
    private final Map<String, double[]> positions = new HashMap<>();
    /**
     * Biases suggestions; null when neither the intent nor MainActivity knows a position, which
     * also forces the Google Places path.
     */
    private LatLng actualPosition;
    /**
     * Country code from the work_position preference, "IT" by default; it selects the suggestion
     * source and restricts Places results to that country.
     */
    private String prefsPlace;
    /**
     * Last text sent to suggest, so an edit that leaves the trimmed text unchanged starts no new
     * request.
     */
    private String lastQuery = "";
    // One request queue serves every HERE call of this screen, and onDestroy stops it.
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert);
        double lat = getIntent().getDoubleExtra("actual_pos_lat", 0);
        double lon = getIntent().getDoubleExtra("actual_pos_lon", 0);
        // A 0,0 pair counts as absent: the extras default to 0, so a caller that sends no position
        // falls back to MainActivity.getOrigPosition(), which may itself be null.
        actualPosition = (lat != 0 || lon != 0) ? new LatLng(lat, lon) : MainActivity.getOrigPosition();
        prefsPlace = PreferenceManager.getDefaultSharedPreferences(this).getString("work_position", "IT");

        addressView = findViewById(R.id.insert_address);
        suggestions = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        addressView.setAdapter(suggestions);
        addressView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                // Picking a HERE suggestion puts its label into the field, and positions already
                // holds that label, so the pick starts no further lookup. For example, "Via Ro"
                // (six characters) is queried while "Via R" is not.
                if (query.length() >= MIN_AUTOCOMPLETE_CHARACTERS && !query.equals(lastQuery) && !positions.containsKey(query)) {
                    lastQuery = query;
                    suggest(query);
                }
            }
        });

        Button confirm = findViewById(R.id.insert_confirm);
        confirm.setOnClickListener(v -> {
            String address = addressView.getText().toString().trim();
            // Exact match only: the trimmed text must equal a stored HERE label, otherwise,
            // whether typed by hand, edited or taken from Places, lat and lon are returned as 0.
            double[] position = positions.get(address);
            Intent intent = new Intent();
            intent.putExtra("message_return", address);
            intent.putExtra("lat", position == null ? 0 : position[0]);
            intent.putExtra("lon", position == null ? 0 : position[1]);
            // MainActivity reads this result in onActivityResult under its manual-insert request
            // code.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is created on the first HERE request, so it may still be null here.
        if (queue != null) {
            queue.stop();
        }
    }

    private void suggest(String query) {
        // HERE when the position is known and the work country is Italy, else Google Places
        if (actualPosition != null && prefsPlace.equals("IT")) {
            // The base URL can be replaced through the here_autosuggest_url preference; the
            // position is sent as "lat,lon" and the query text is URI-encoded.
            String url = PreferenceManager.getDefaultSharedPreferences(this).getString("here_autosuggest_url", DetailActivity.HERE_AUTOSUGGEST_URL)
                    + "?at=" + actualPosition.getLatitude() + "," + actualPosition.getLongitude()
                    + "&q=" + Uri.encode(query) + "&apiKey=YOUR_HERE_API_KEY";
            // One queue is reused for all later HERE requests of this screen.
            if (queue == null) {
                queue = Volley.newRequestQueue(getApplicationContext());
            }
            queue.add(new StringRequest(url, response -> {
                try {
                    JSONArray items = new JSONObject(response).getJSONArray("items");
                    // The dropdown list is replaced, while positions keeps every label seen so
                    // far.
                    suggestions.clear();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // Read as DetailActivity reads it: the answer's UTF-8 bytes came in as ISO-8859-1 text
                        String label = new String(item.getJSONObject("address").getString("label").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                        // Items without a position still appear as suggestions, but confirming one
                        // returns 0 coordinates.
                        JSONObject position = item.optJSONObject("position");
                        if (position != null) {
                            positions.put(label, new double[]{position.getDouble("lat"), position.getDouble("lng")});
                        }
                        suggestions.add(label);
                    }
                    // Filtering with a null constraint offers every new item, not only those
                    // matching the current text.
                    suggestions.getFilter().filter(null);
                } catch (JSONException e) {
                    // A malformed answer is only logged; items added before the failure stay in
                    // the list.
                    e.printStackTrace();
                }
            }, Throwable::printStackTrace));
        } else {
            // Places is initialized once per process, on the first Places lookup.
            if (!Places.isInitialized()) {
                Places.initialize(this, getResources().getString(R.string.google_maps_key));
            }
            // Results are limited to the work country and to address predictions.
            FindAutocompletePredictionsRequest.Builder request = FindAutocompletePredictionsRequest.builder()
                    .setCountries(prefsPlace)
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .setQuery(query);
            // Places uses the origin only when a position is known.
            if (actualPosition != null) {
                request.setOrigin(new com.google.android.gms.maps.model.LatLng(actualPosition.getLatitude(), actualPosition.getLongitude()));
            }
            // Only success is handled: a failed Places lookup leaves the previous suggestions, and
            // Places answers carry no coordinates, so positions is not updated.
            Places.createClient(this).findAutocompletePredictions(request.build()).addOnSuccessListener(response -> {
                suggestions.clear();
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    // getFullText(null) returns the plain text without highlight spans.
                    suggestions.add(prediction.getFullText(null).toString());
                }
                suggestions.getFilter().filter(null);
            });
        }
    }
}
