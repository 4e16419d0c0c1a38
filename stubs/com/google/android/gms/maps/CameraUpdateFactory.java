/*
 * Stand-in for Google Maps (a renderer, not rebuilt here): the members this app calls, keeping
 * what it is given. The map draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
