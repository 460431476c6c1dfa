// Working replacement of the Google Places client (served only as 6.x, whose API lacks the calls the app makes):
// it answers from stubs.Addresses, nearest to the origin first.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

import stubs.Addresses;

public final class PlacesClient {
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Addresses.Place p : Addresses.search(request.query, request.country,
                request.origin == null ? null : request.origin.latitude, request.origin == null ? null : request.origin.longitude)) {
            predictions.add(new AutocompletePrediction(p.label));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }
}
