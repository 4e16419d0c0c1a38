/*
 * Stand-in for Google Maps (a renderer, not rebuilt here): the members this app calls, keeping
 * what it is given. The map draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** The area the camera shows, and the padding around it in pixels (stand-in only). */
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
