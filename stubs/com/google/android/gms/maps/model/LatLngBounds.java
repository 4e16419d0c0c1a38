/*
 * Stand-in for Google Maps (a renderer, not rebuilt here): the members this app calls, keeping
 * what it is given. The map draws nothing.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        private double sul = Double.MAX_VALUE, oeste = Double.MAX_VALUE, norte = -Double.MAX_VALUE, leste = -Double.MAX_VALUE;

        public Builder include(LatLng ponto) {
            sul = Math.min(sul, ponto.latitude);
            norte = Math.max(norte, ponto.latitude);
            oeste = Math.min(oeste, ponto.longitude);
            leste = Math.max(leste, ponto.longitude);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(sul, oeste), new LatLng(norte, leste));
        }
    }
}
