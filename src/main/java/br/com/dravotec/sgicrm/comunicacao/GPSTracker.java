/*
 * Gathers the device position from up to three sources and compares it with a client's stored
 * coordinates. The constructor runs getLocation, which records permission and provider state,
 * reads the last GPS and network fixes, asks the fused provider for its last location and starts a
 * FusedLocation request. A fix is used only when it is under one minute old, and updates stop once
 * one is taken. The getters pick the first usable value across the sources, and calculaDistancia
 * then distanciaAprovada checks the client distance against a limit of 30. Although it extends
 * Service, it is built directly with an Activity.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Coordenadas;
import br.com.dravotec.sgicrm.validacoes.f;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class GPSTracker extends Service implements LocationListener {
    protected LocationManager locationManager;
    protected FusedLocationProviderClient mFusedLocationClient;

    protected FusedLocation mFusedLocationEditado;

    public boolean GPSativado = false ;

    public boolean redeAtivada =  false ;

    Location localizacao ;
    double latitude , precisao ;
    Location localizacaoFused ;
    double latitudeFused , precisaoFused, longitudeFused ;

    Location localizacaoFusedEditado ;
    double latitudeFusedEditado , precisaoFusedEditado, longitudeFusedEditado, distanciaFusedEditado ;

    /**
     * Becomes true once getLocation finds GPS or network enabled, and nothing here sets it back to
     * false.
     */
    boolean pegarLocalizacao = false ;
    /**
     * Starts true and becomes false only when getLocation finds fine or coarse location permission
     * granted.
     */
    boolean precisaLiberarPermissao = true ;

    double distancia;
    double distanciaFused;

    /**
     * Inclusive limit used by distanciaAprovada, in the same unit as distancia.
     */
    int distanciaMaxima = 30 ;

    double longitude;

    private final Activity mContext ;

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10 ;
    /**
     * 60000 ms, used as the maximum age of an accepted fix rather than as an update interval,
     * since the update requests pass 0.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1 ;

    public GPSTracker(Activity context){
        this.mContext = context ;
        getLocation();
    }

    private Location getLocation() {

        try {
            // True only when neither fine nor coarse location permission is granted.
            precisaLiberarPermissao = ContextCompat.checkSelfPermission(mContext , android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mContext , android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

             locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

            //GPS
            GPSativado = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            //Rede
            redeAtivada = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if(GPSativado || redeAtivada) {
                pegarLocalizacao = true ;

                // se o GPS está ligado, pegar localização pelo GPS
                if(GPSativado && localizacao == null){
                    if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F , this);
                    if(locationManager != null){

                        localizacao = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // A fix taken 45 s ago is accepted and updates stop. A fix 90 s old stays
                        // in localizacao, but its values are not copied.
                        if(localizacao != null && (new Date().getTime() - localizacao.getTime()) < MIN_TIME_BW_UPDATES){
                            latitude = localizacao.getLatitude() ;
                            longitude = localizacao.getLongitude() ;
                            precisao = localizacao.getAccuracy() ;
                            stopUsingGPS();
                        }
                    }
                }

                // se a rede está ligada, pegar localizacao pela rede
                if(redeAtivada){
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F , this);
                    if(locationManager != null){

                        Location rede = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        // The network fix replaces the one held only when it is newer.
                        if(rede != null && (localizacao == null || rede.getTime() > localizacao.getTime())){
                            localizacao = rede ;
                        }
                        if(localizacao != null && (new Date().getTime() - localizacao.getTime()) < MIN_TIME_BW_UPDATES){
                            latitude = localizacao.getLatitude() ;
                            longitude = localizacao.getLongitude() ;
                            precisao = localizacao.getAccuracy() ;
                            stopUsingGPS();
                        }
                    }
                }

                // Inside the lambda, localizacao is the callback parameter, not the field, so only
                // the fused fields change. The callback runs later, so these fields can still be
                // empty when getLocation returns.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(mContext, localizacao -> {
                  if(localizacao != null && (new Date().getTime() - localizacao.getTime()) < MIN_TIME_BW_UPDATES){
                     localizacaoFused = localizacao;
                      latitudeFused = localizacao.getLatitude() ;
                      longitudeFused = localizacao.getLongitude() ;
                      precisaoFused = localizacao.getAccuracy();
                      stopUsingGPS();
                  }
                });

                // Each call creates a new FusedLocation with its own callback. A fix under one
                // minute old fills the edited fields and stops updates.
                mFusedLocationEditado = new FusedLocation(mContext, location -> {
                    if(location != null && (new Date().getTime() - location.getTime()) < MIN_TIME_BW_UPDATES) {
                        this.localizacaoFusedEditado = location;
                        latitudeFusedEditado = location.getLatitude();
                        longitudeFusedEditado = location.getLongitude();
                        precisaoFusedEditado = location.getAccuracy();
                        stopUsingGPS();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the fix held at this point, which may be null or older than a minute; the
        // asynchronous fused results are not part of it.
        return localizacao ;
    }

    /**
     * Removes this listener from the LocationManager and stops the current FusedLocation's
     * updates. It is called whenever any source yields a recent fix.
     */
    public void stopUsingGPS(){
        if( locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
        if(mFusedLocationEditado != null){
            mFusedLocationEditado.stopLocationUpdates();
        }
    }

    /**
     * Prefers the LocationManager fix, then the fused last location, then the FusedLocation fix,
     * treating 0 as missing. For example, with localizacao at 0 and the fused fix at -23.5, it
     * returns -23.5. If no source qualifies, the last stored value is returned, which is 0 if
     * never set; the longitude and accuracy getters follow the same order.
     */
    public double getLatitude() {
        if(localizacao != null && localizacao.getLatitude() != 0){
            latitude = localizacao.getLatitude();
        }else if (localizacaoFused != null && localizacaoFused.getLatitude() != 0){
            latitude = localizacaoFused.getLatitude();
        }else if (localizacaoFusedEditado != null && localizacaoFusedEditado.getLatitude() != 0){
            latitude = localizacaoFusedEditado.getLatitude();
        }

        return  latitude ;
    }

    public double getLongitude(){

        if(localizacao != null && localizacao.getLongitude() != 0){
            longitude = localizacao.getLongitude();
        }else if (localizacaoFused != null && localizacaoFused.getLongitude() != 0){
            longitude = localizacaoFused.getLongitude();
        }else if (localizacaoFusedEditado != null && localizacaoFusedEditado.getLongitude() != 0){
            longitude = localizacaoFusedEditado.getLongitude();
        }

        return longitude ;
    }

    public double getPrecisao() {

        if(localizacao != null && localizacao.getAccuracy() != 0){
            precisao = localizacao.getAccuracy();
        }else if (localizacaoFused != null && localizacaoFused.getAccuracy() != 0){
            precisao = localizacaoFused.getAccuracy();
        }else if (localizacaoFusedEditado != null && localizacaoFusedEditado.getAccuracy() != 0){
            precisao = localizacaoFusedEditado.getAccuracy();
        }
        return precisao;
    }

    private boolean canGetLocation(){
        return this.pegarLocalizacao ;
    }

    /**
     * The positive button opens the system location settings, and the negative one only closes the
     * dialog.
     */
    public void showSettingsAlert(){

        AlertDialog.Builder  alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS Configurações");
        alertDialog.setMessage("GPS não está ativados. Você deseja ir ao menu de configurações?");
        alertDialog.setPositiveButton("Settings", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);
        });

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the new fix and reruns getLocation. With localizacao now set, the GPS branch is
     * skipped, but the network, fused and FusedLocation requests are made again.
     */
    @Override
    public void onLocationChanged(Location location) {
            this.localizacao = location ;
            getLocation();

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Asks the Geocoder for at most one match. A null list returns at once, and an IOException is
     * only printed.
     */
    public void getCoordenadasPorEndereço(String endereco) {
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;

        try {
            address = coder.getFromLocationName(endereco, 1);
            if(address == null){
                return;
            }
            for(Address location : address){

                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an enabled provider and a nonzero latitude from getLatitude.
     */
    public boolean canBuscarLocalizacao(){
        return canGetLocation() && getLatitude() != 0 ;
    }

    /**
     * Loads the client by id. When either client coordinate is missing, distancia becomes 50.0,
     * which is above the limit of 30, so distanciaAprovada then returns false.
     */
    public void calculaDistancia(String idCliente){
        // Coordenadas takes longitude first, and the values are read back through its getters in
        // latitude, longitude order.
        Coordenadas coordenadas = new Coordenadas(getLongitude() , getLatitude());
        Cliente cliente = new DBCliente().getCliente(idCliente);
        if(cliente.getLONGITUDE() == null || cliente.getLATITUDE() == null){
            distancia = 50.0 ;
        }else {
            distancia = f.calculaDistancia(
                    coordenadas.getLatitude(),
                    coordenadas.getLongitude(),
                    cliente.getLATITUDE(),
                    cliente.getLONGITUDE()
            );
        }
    }

    public Double getDistancia(){
        return distancia;
    }

    /**
     * The limit is inclusive: exactly 30 is approved and 30.1 is not. Before any calculaDistancia
     * call, distancia is 0, so this returns true.
     */
    public boolean distanciaAprovada(){
        return distancia <= distanciaMaxima ? true : false ;
    }

    public boolean precisaLiberarPermissao(){
        return this.precisaLiberarPermissao ;
    }

}
