/*
 * Wraps the fused location client. The constructor builds a callback that forwards every delivered
 * location and starts a high-accuracy request right away, and stopLocationUpdates unregisters that
 * same callback.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Location updates from the fused provider, each one handed to the callback on the main thread
 * until stopLocationUpdates. Without a location permission nothing is requested.
 */
public class FusedLocation {

    /**
     * The requested interval in milliseconds, one second.
     */
    private static final long INTERVALO_ATUALIZACAO = 1000;

    private final FusedLocationProviderClient mFusedLocationClient;
    /**
     * Kept in a field because removal needs the same callback instance that was registered.
     */
    private final LocationCallback mLocationCallback;

    public interface OnLocalizacao {
        void onLocalizacao(Location location);
    }

    public FusedLocation(Activity context, OnLocalizacao onLocalizacao) {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // One result can carry several locations, and each is passed on in the order
                // given.
                for (Location location : locationResult.getLocations()) {
                    onLocalizacao.onLocalizacao(location);
                }
            }
        };

        // Permission is checked only here, so granting it later starts nothing; a new instance is
        // needed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // PRIORITY_HIGH_ACCURACY favours precise fixes over battery use.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVALO_ATUALIZACAO).build();
        // Passing the main looper puts every onLocalizacao call on the UI thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
