package br.com.brinefen.passenger.drivermachine.gps;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Map positioning helpers.
 */
public class GPSDataObj {

    /**
     * Fits the camera to the given points with padding pixels around them, animated or at once.
     * zoomMaximo and incluirMinhaPosicao are not applied here.
     */
    public static void zoomSpan(LatLng[] locais, GoogleMap mapa, int padding, int zoomMaximo, boolean animar, boolean incluirMinhaPosicao) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng local : locais) {
            builder.include(local);
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        if (animar) {
            mapa.animateCamera(update);
        } else {
            mapa.moveCamera(update);
        }
    }
}
