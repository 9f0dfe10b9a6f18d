/*
 * Stand-in for Google Play services' Places API (see Places). Predictions come from the small
 * place list below: every place whose name or region contains the query, ignoring case.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {

    /** Place id, name and region of each known place. */
    private static final String[][] PLACES = {
            {"place-hyd-in", "Hyderabad", "Telangana, India"},
            {"place-hyd-pk", "Hyderabad", "Sindh, Pakistan"},
            {"place-ameerpet", "Ameerpet", "Hyderabad, Telangana, India"},
            {"place-secunderabad", "Secunderabad", "Telangana, India"},
            {"place-vijayawada", "Vijayawada", "Andhra Pradesh, India"},
            {"place-bengaluru", "Bengaluru", "Karnataka, India"},
            {"place-chennai", "Chennai", "Tamil Nadu, India"},
            {"place-pune", "Pune", "Maharashtra, INDIA"},
            {"place-colombo", "Colombo", "Western Province, Sri Lanka"},
            {"place-dubai", "Dubai", "United Arab Emirates"},
    };

    /**
     * Bounds and filter are not applied: the list is small and has no coordinates.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                Object bounds, Object filter) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : PLACES) {
            if (!needle.isEmpty() && (place[1] + ", " + place[2]).toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.add(new Prediction(place[0], place[1], place[2]));
            }
        }
        // Play services answers after a network call. Here the result is ready at once, so `await`
        // or a callback returns immediately.
        return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
    }

    private static final class Prediction implements AutocompletePrediction {
        private final String placeId;
        private final String primary;
        private final String secondary;

        Prediction(String placeId, String primary, String secondary) {
            this.placeId = placeId;
            this.primary = primary;
            this.secondary = secondary;
        }

        @Override
        public CharSequence getFullText(android.text.style.CharacterStyle style) {
            // The match style is ignored. Play services marks the matched parts of the text with
            // it, while this returns a plain string.
            return primary + ", " + secondary;
        }

        @Override
        public CharSequence getPrimaryText(android.text.style.CharacterStyle style) {
            return primary;
        }

        @Override
        public CharSequence getSecondaryText(android.text.style.CharacterStyle style) {
            return secondary;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }
}
