package br.com.brinefen.passenger.drivermachine;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Base of the screens with a map (the view R.id.mapa of their layout): sets up the screen, then
 * calls inicializarMapa() once the map is ready. needGPS, set before onCreate, shows the user's
 * position on the map.
 */
public abstract class MapControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {
    protected boolean needGPS = true;
    protected Handler handler;
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView();
        inicializarView();
        MapView mapView = (MapView) findViewById(R.id.mapa);
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mapView.getMapAsync(this);
    }

    protected abstract void setContentView();

    protected void inicializarView() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMyLocationEnabled(needGPS);
        inicializarMapa();
    }

    protected void inicializarMapa() {
    }

    public GoogleMap getGoogleMapController() {
        return googleMap;
    }
}
