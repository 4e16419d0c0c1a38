/*
 * Stand-in for Google Maps (a renderer, not rebuilt here): the members this app calls, keeping
 * what it is given. The map draws nothing.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
