// Working replacement of the Google Places client (served only as 6.x, whose API lacks the calls the app makes):
// the request a PlacesClient answers.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    final LatLng origin;
    final String country;
    final String query;

    private FindAutocompletePredictionsRequest(Builder b) {
        origin = b.origin;
        country = b.country;
        query = b.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng origin;
        private String country;
        private String query;

        public Builder setOrigin(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public Builder setCountries(String country) {
            this.country = country;
            return this;
        }

        /**
         * The filter is dropped in this stub, so ADDRESS narrows nothing, unlike the Places SDK,
         * where it limits predictions to that type of place.
         */
        public Builder setTypeFilter(TypeFilter filter) {
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
