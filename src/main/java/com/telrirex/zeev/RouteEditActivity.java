/*
 * Shows the route_dialog layout in an AlertDialog, labelled with the current start and end
 * addresses passed in the intent. Checking the start or end box opens InsertActivity for a new
 * place. Its result updates that address, stores its coordinates and refreshes the label. Pressing
 * Back finishes with RESULT_CANCELED, and the intent carries the address and coordinates of each
 * end that was changed.
 */
package com.telrirex.zeev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.online.sdk.common.location.LatLng;

public class RouteEditActivity extends AppCompatActivity {

    /**
     * These request codes match results from InsertActivity to the end of the route being changed.
     */
    private static final int REQUEST_INSERT_MANUALLY_START = 35;
    private static final int REQUEST_INSERT_MANUALLY_END = 36;
    private String current_start;
    private String current_end;

    private LatLng startPosition;
    private LatLng endPosition;
    private double actual_pos_lat;
    private double actual_pos_lon;
    private AlertDialog alertDialogEditRoute;
    private TextView textViewStartLocation;
    private TextView textViewEndLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current_start = getIntent().getStringExtra("current_start");
        current_end = getIntent().getStringExtra("current_end");
        // With no extras, the position defaults to 0, 0, which is passed on to InsertActivity as
        // it stands.
        actual_pos_lat = getIntent().getDoubleExtra("actual_pos_lat", 0);
        actual_pos_lon = getIntent().getDoubleExtra("actual_pos_lon", 0);
        // Build an AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = getLayoutInflater().inflate(R.layout.route_dialog, null);
        builder.setView(view);
        textViewStartLocation = view.findViewById(R.id.start_current);
        textViewEndLocation = view.findViewById(R.id.end_current);
        // A missing extra prints as "Current: null", because string concatenation turns null into
        // "null".
        textViewStartLocation.setText("Current: " + current_start);
        textViewEndLocation.setText("Current: " + current_end);

        // The dialog shows over this activity, which has no content view of its own.
        alertDialogEditRoute = builder.create();
        alertDialogEditRoute.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_INSERT_MANUALLY_START) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    current_start = data.getStringExtra("message_return");
                    // Coordinates missing from the result default to 0, which becomes a real
                    // position at 0, 0.
                    Double lat = data.getDoubleExtra("lat",0);
                    Double lon = data.getDoubleExtra("lon",0);
                    startPosition = new LatLng(lat,lon);
                    textViewStartLocation.setText("Current: " + current_start);
                    textViewStartLocation.invalidate();
                    textViewStartLocation.requestLayout();
                    // Sets the end label again with its unchanged value, so only the start text
                    // actually changes.
                    textViewEndLocation.setText("Current: " + current_end);
                }
            }
        } else if (requestCode == REQUEST_INSERT_MANUALLY_END && resultCode == RESULT_OK && data != null) {
            current_end = data.getStringExtra("message_return");
            endPosition = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lon", 0));
            textViewEndLocation.setText("Current: " + current_end);
        }
    }

    public void onCheckboxClickedEditRoute(View view) {
        View dialogView = this.getLayoutInflater().inflate(R.layout.route_dialog, null);
        final TextView textViewStartLocation = dialogView.findViewById(R.id.start_current);
        final TextView textViewEndLocation = dialogView.findViewById(R.id.end_current);
        // Both checkboxes reuse this intent. The extras added in each case decide which place
        // InsertActivity edits.
        Intent intent = new Intent(this, InsertActivity.class);

        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.checkbox_diff_start: {
                // Insert MANUALLY START
                intent.putExtra("actual_pos_lat", actual_pos_lat);
                intent.putExtra("actual_pos_lon", actual_pos_lon);
                // "from" tells InsertActivity whether it is changing the start or the end. The
                // result code is what this activity relies on when the result comes back.
                intent.putExtra("from", "change_start");
                startActivityForResult(intent, REQUEST_INSERT_MANUALLY_START);
                break;
            }
            case R.id.checkbox_diff_end: {
                // Insert MANUALLY END
                intent.putExtra("actual_pos_lat", actual_pos_lat);
                intent.putExtra("actual_pos_lon", actual_pos_lon);
                intent.putExtra("from", "change_end");
                startActivityForResult(intent, REQUEST_INSERT_MANUALLY_END);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("message_return", "This data is returned when user click back menu in target activity.");
        // A start or end picked here goes back with the result
        if (startPosition != null) {
            intent.putExtra("start_address", current_start);
            // Coordinates are sent as strings from LatLng, not as doubles, so the caller must read
            // them with getStringExtra.
            intent.putExtra("start_lat", startPosition.getLatitudeAsString());
            intent.putExtra("start_lon", startPosition.getLongitudeAsString());
        }
        if (endPosition != null) {
            intent.putExtra("end_address", current_end);
            intent.putExtra("end_lat", endPosition.getLatitudeAsString());
            intent.putExtra("end_lon", endPosition.getLongitudeAsString());
        }
        // The result code is RESULT_CANCELED even when new places are included, so the caller has
        // to check the extras rather than RESULT_OK.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

}
