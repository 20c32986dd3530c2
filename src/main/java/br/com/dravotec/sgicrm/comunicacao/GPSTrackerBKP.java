package br.com.dravotec.sgicrm.comunicacao;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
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
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

/**
 * Service that also acts as its own LocationListener. It is built directly with a Context, and the
 * constructor runs one lookup at once, so the fields are filled before any getter is called.
 */
public class GPSTrackerBKP extends Service implements LocationListener {

    private final Context mContext;

    /**
     * Diferentes configurações de GPS
     */
    public boolean GPSativado = false;

    // sinalizador de redes para GPS
    public boolean redeAtivada = false;

    // Localização é possível?
    boolean pegarLocalizacao = false;
    /**
     * True only when neither fine nor coarse location permission is granted. Either one of them is
     * enough.
     */
    boolean precisaLiberarPermissao = false;

    Location localizacao;

    double latitude;
    double longitude;
    double precisao;

    // A menor distância para atualizações de mudanças (em metros)
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 metros

    // O tempo mínimo entre atualizações (em milissegundos)
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minuto

    // Declarando uma classe de localização
    protected LocationManager lcManager;

    public GPSTrackerBKP(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Registers for updates, reads the last known fix, then always removes the updates before
     * returning. The network step runs after the GPS step, so when both providers have a fix the
     * newer one is kept. Returns null when no provider has a last known fix.
     */
    public Location getLocation() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            precisaLiberarPermissao = true;
        } else {
            precisaLiberarPermissao = false;
        }

        try {


            lcManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);


            // obtendo status GPS
            GPSativado = lcManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


            // obtendo redeAtivada status
            redeAtivada = lcManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With no provider enabled, pegarLocalizacao and localizacao keep their previous
            // values, which are false and null on the first call.
            if (!GPSativado && !redeAtivada) {
                // nem GPS e nem rede estão ativadas
            } else {
                this.pegarLocalizacao = true;
                if (GPSativado) {
                    // The GPS step runs only while no fix is held. After onLocationChanged stores
                    // a fix, only the network step runs.
                    if (this.localizacao == null) {
                        lcManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0,
                                0, this);
                        Log.d("GPS", "GPS");
                        if (lcManager != null) {
                            localizacao = lcManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            Log.d("GPSLOCALIZACAOMAN", lcManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) + "");

                            if (localizacao != null) {
                                Log.d("GPS", localizacao.getAccuracy() + "");
                                latitude = localizacao.getLatitude();
                                longitude = localizacao.getLongitude();
                                precisao = localizacao.getAccuracy();
                            }
                        }
                    }
                }


                // Se a rede provedor está ativado, obter a localização latitude / longitude do
                if (redeAtivada) {
                    // Unlike the GPS step, this one runs even when a fix is already held, and
                    // replaces it when the network's fix is newer.
                    lcManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,
                            0, this);
                    Log.d("Network", "Network");
                    Log.d("REDELOCATION", lcManager + "");
                    if (lcManager != null) {
                        Location rede = lcManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (rede != null && (localizacao == null || rede.getTime() > localizacao.getTime())) {
                            localizacao = rede;
                        }
                        Log.d("REDELOCATIONMA", lcManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) + "");

                        if (localizacao != null) {
                            Log.d("Network", localizacao.getAccuracy() + "");
                            latitude = localizacao.getLatitude();
                            longitude = localizacao.getLongitude();
                            precisao = localizacao.getAccuracy();
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, including a SecurityException when permission is missing, is only
            // logged. The method still falls through to removing the updates.
            e.printStackTrace();
        }


        // Removes this listener, so it stays registered only during a getLocation call.
        stopUsingGPS();
        return localizacao;
    }


    /**
     * Parar de usar busca de localização GPS
     */
    public void stopUsingGPS() {
        if (lcManager != null) {
            lcManager.removeUpdates(GPSTrackerBKP.this);
        }
    }

    /**
     * Função para obter a latitude
     */
    public double getLatitude() {
        // Refreshes from the current fix when one exists. Otherwise it returns the last cached
        // value, which is 0.0 if no fix was ever read.
        if (localizacao != null) {
            latitude = localizacao.getLatitude();
        }

        // retorno latitude
        return latitude;
    }

    /**
     * Função para obter a longitude
     */
    public double getLongitude() {
        if (localizacao != null) {
            longitude = localizacao.getLongitude();
        }

        // retorno longitude
        return longitude;
    }

    /**
     * Função para obter a precisao
     */
    public double getPrecisao() {
        if (localizacao != null) {
            precisao = localizacao.getAccuracy();
        }
        return precisao;
    }

    /**
     * Função para verificar o GPS / status Wi-FI
     *
     * @returns boolean
     */
    public boolean canGetLocation() {
        // Set once any provider was enabled during a lookup and never reset to false.
        return this.pegarLocalizacao;
    }

    /**
     * Função para verificar permissao
     *
     * @returns boolean
     */
    public boolean precisaLiberarPermissao() {
        return this.precisaLiberarPermissao;
    }

    /**
     * Função para mostrar configurações de alerta de diálogo
     * Na caixa de diálogo, o usuário também quer ir para as configurações
     * Opção de fim com botão
     */
    public void showSettingsAlert() {
        // AlertDialog needs an Activity context; the mContext passed to the constructor is used
        // here.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Configuração Título Diálogo
        alertDialog.setTitle("GPS Configurações");

        // Definir dialog message
        alertDialog
                .setMessage("GPS não está ativados. Você deseja ir ao menu de configurações?");

        // No botão de pressão
        alertDialog.setPositiveButton("Settings",
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                });

        // No botão de pressão
        alertDialog.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());

        // Mostrar Mensagem Alerta
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        localizacao = location;
        // Because localizacao is now non-null, this pass skips the GPS step, and the network's last
        // known fix replaces the new one only when it is newer.
        getLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Asks the Geocoder for at most one match and only logs its coordinates. Nothing is stored or
     * returned, and an IOException is only logged.
     */
    public void getCoordenadasPorEndereço(String local){
        Geocoder coder = new Geocoder(mContext);
        List<Address> addresses;

        try {
            addresses = coder.getFromLocationName(local,1);
            if (addresses == null) {
                return;
            }

            for(Address address : addresses){
                double longitude = address.getLongitude();
                Log.i("latitude",address.getLatitude() + "");
                Log.i("longitude",longitude + "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
