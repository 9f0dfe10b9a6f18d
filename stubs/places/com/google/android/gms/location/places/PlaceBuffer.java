/*
 * Stand-in for Google Play services' Places API (see Places): the place details a query returns.
 * The app only names the type; nothing queries details.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;

public abstract class PlaceBuffer implements Result {
}
