/*
 * Supplies place suggestions to an autocomplete view from the Google Places autocomplete API,
 * keeping only predictions whose secondary text contains India or INDIA. performFiltering runs on
 * a worker thread, calls getAutocomplete, which blocks on the API, and builds display strings and
 * place ids as two lists aligned by index. publishResults then copies them into the lists the
 * caller passed to the constructor, so the caller can look up a chosen suggestion's place id at
 * the same position. getCount and getItem read the text list.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String TAG = null;
    /**
     * Overwritten on the worker thread by each filter pass.
     */
    private ArrayList<AutocompletePrediction> resultList;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Passed to getPrimaryText and getSecondaryText; toString on the result keeps only the
     * characters, so the India test compares plain text.
     */
    private final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    Context mContext;

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, GoogleApiClient googleApiClient, ArrayList<String> ids, ArrayList<String> desc) {
        super(context, textViewResourceId);
        mContext = context;
        mGoogleApiClient = googleApiClient;
        // The caller's lists are kept by reference, so each filter pass clears and refills them in
        // place, on the UI thread in publishResults.
        placeIds = ids;
        results = desc;
    }

    ArrayList<String> results = new ArrayList<>();
    ArrayList<String> placeIds = new ArrayList<>();

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public String getItem(int position) {
        // Returns "" for an empty list instead of indexing; for a non-empty list the position must
        // still be below getCount.
        if (results.size() > 0) {
            return results.get(position);
        } else {
            return "";
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults keeps the
                // old lists and invalidates the data set.
                if (constraint != null) {

                    // Retrieve the autocomplete results.
                    resultList = getAutocomplete(constraint.toString());
                    // Filled here on the worker thread and handed to publishResults. A null result
                    // leaves both empty.
                    ArrayList<String> found = new ArrayList<>();
                    ArrayList<String> foundIds = new ArrayList<>();

                    if (resultList != null) {
                        for (int i = 0; i < resultList.size(); i++) {
                            // contains is case-sensitive, so only "India" or "INDIA" pass; a
                            // prediction with primary "Andheri" and secondary "Mumbai,
                            // Maharashtra, India" is shown as "Andheri, Mumbai, Maharashtra,
                            // India".
                            if (resultList.get(i).getSecondaryText(STYLE_BOLD).toString().contains("India") || resultList.get(i).getSecondaryText(STYLE_BOLD).toString().contains("INDIA")) {
                                found.add(resultList.get(i).getPrimaryText(STYLE_BOLD) + ", " + resultList.get(i).getSecondaryText(STYLE_BOLD));
                                // Added in the same step as the text so both lists keep the same
                                // index for each place.
                                foundIds.add(resultList.get(i).getPlaceId());
                            }
                        }
                    }

                    // Assign the data to the FilterResults
                    filterResults.values = new ArrayList[]{found, foundIds};
                    // count decides between notifyDataSetChanged and notifyDataSetInvalidated in
                    // publishResults.
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The caller's lists change only here, on the UI thread that reads them.
                if (results != null && results.values != null) {
                    // Matches the array built in performFiltering: index 0 holds display text and
                    // index 1 the place ids.
                    ArrayList<String>[] lists = (ArrayList<String>[]) results.values;
                    GooglePlacesAutocompleteAdapter.this.results.clear();
                    GooglePlacesAutocompleteAdapter.this.results.addAll(lists[0]);
                    placeIds.clear();
                    placeIds.addAll(lists[1]);
                }
                // No matches, or a null constraint, calls notifyDataSetInvalidated instead of a
                // normal change notice.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Items here are Strings, so the superclass path is taken, which turns the value
                // into its toString text.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // When the client is not connected, null is returned and the filter pass produces two
        // empty lists.
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            ArrayList<Integer> mfilter = new ArrayList<>();
            mfilter.add(1007);
            mfilter.add(1005);

            // Null bounds and null filter ask for predictions with no area or type limit; the
            // India restriction is applied only in performFiltering.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    null, null);

            // Block and wait for at most 60s for a result from the API.
            AutocompletePredictionBuffer autocompletePredictions = results
                    .await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            // The buffer must be released on this failure path too, since it is not frozen and
            // closed below.
            if (!status.isSuccess()) {
                Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                autocompletePredictions.release();
                return null;
            }

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount()
                    + " predictions.");

            // Freeze the predictions and release the buffer.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        // Reached only when the client is disconnected; the caller treats the null like an
        // unsuccessful query.
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }
}
