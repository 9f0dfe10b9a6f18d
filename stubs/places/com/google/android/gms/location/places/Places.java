/*
 * Stand-in for Google Play services' Places API (play-services-places), which no package registry
 * serves. Only what the app calls is here; GeoDataApi answers autocomplete queries from a small
 * list of places of its own instead of Google's servers.
 */
package com.google.android.gms.location.places;

public final class Places {

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
