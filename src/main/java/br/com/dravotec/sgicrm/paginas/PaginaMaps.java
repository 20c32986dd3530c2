/*
 * Map screen that receives latitude, longitude, address, display name and map type as intent
 * string extras. It waits for the MapFragment's GoogleMap asynchronously, applies the map type,
 * and then calls setLocation. setLocation adds a marker for the target, geocoding the address when
 * the latitude is 0. It then adds a green marker at the device position from GPSTracker and
 * animates the camera to the target at zoom 17.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.comunicacao.GPSTracker;
import br.com.dravotec.sgicrm.validacoes.f;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaMaps extends Activity
{
    private GoogleMap googleMap;
    /**
     * These values come from the intent extras and are the target's coordinates, not the device's.
     */
    private Double lat, lon;
    private String tipoMapa, fantasia, endereco;
    private GPSTracker gps;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.fragment_maps);

        if(!Global.getGlobal().isDebugging())
            new DefaultActivityExceptionHandler(this);

        gps = new GPSTracker(this);

        // Both coordinates must arrive as numeric strings. A missing extra makes parseDouble throw
        // NullPointerException, and non-numeric text makes it throw NumberFormatException. A
        // latitude of "0" makes setLocation geocode the address instead.
        lat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        lon = Double.parseDouble(getIntent().getStringExtra("longitude"));
        endereco = getIntent().getStringExtra("endereco");
        fantasia = getIntent().getStringExtra("fantasia");
        tipoMapa = getIntent().getStringExtra("configuracao");

        createMapView();
    }

    private void createMapView(){

        // The field is still null on first creation. The callback assigns it, and setLocation runs
        // only after that.
        if(googleMap == null) {
            ((MapFragment)getFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(
                    googleMap -> {
                try {
                    this.googleMap = googleMap;

                    // "satelite", "normal" and "hibrido" pick a map type, and null means normal.
                    // Any other value leaves the map at its default type.
                    if ("satelite".equals(tipoMapa))
                        this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    else if ("normal".equals(tipoMapa))
                        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    else if ("hibrido".equals(tipoMapa))
                        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    else if (tipoMapa == null)
                        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    this.googleMap.getUiSettings().setMapToolbarEnabled(true);
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                    if (this.googleMap == null) {
                        f.exibeAlerta(getApplicationContext(), "Erro ao criar o mapa");
                    } else {
                        setLocation(lat, lon);
                    }
                } catch (NullPointerException exception) {
                    Log.e("SGIMobile", exception.toString());
                }
            });
        }
    }

    /**
     * Adds a draggable marker titled with the display name. Before the map is ready, this does
     * nothing.
     */
    private void addMarker(Double lat, Double lon, String fantasia){
        if(googleMap != null) {
            googleMap.addMarker(new MarkerOptions().
                    position(new LatLng(lat, lon)).
                    title(fantasia).
                    draggable(true));
        }
    }

    public void setLocation(Double Lat, Double Lon) {

        //Se a latitude não veio preenchida obtemos a latitude e longitude a partir do endereco.
        if(Lat == 0) {
            // Only an exact 0 latitude leads here. The first of at most one geocoder result is
            // used. If there is no result or an IOException occurs, Lat and Lon keep their passed
            // values and the marker is placed there.
            Geocoder geocoder = new Geocoder(this);
            try {
                List<Address> addressList = geocoder.getFromLocationName(endereco, 1);
                if (addressList != null && addressList.size() > 0) {
                    Lat = addressList.get(0).getLatitude();
                    Lon = addressList.get(0).getLongitude();

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Lat, Lon))
                            .zoom(17)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder

                    // The camera moves to the geocoded point here, and the final camera move below
                    // targets the same Lat and Lon.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        addMarker(Lat, Lon, fantasia);

        /*******************************************GPS**********************************************/
        GPSTracker gps = new GPSTracker(this);
        // The target marker is already on the map at this point. Returning here skips the device
        // marker and the final camera move.
        if (gps.precisaLiberarPermissao())
        {
            f.exibeAlertaObrigatorio(this, "Localização bloqueada. Favor liberar!");
            return;
        }

        // When location cannot be obtained, the settings alert is shown but execution continues
        // with whatever coordinates GPSTracker returns.
        if (gps.canBuscarLocalizacao() == false)
        {
            gps.showSettingsAlert();
        }

        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        //Configura o local da seta conforme as coordenadas

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude));
        // The green hue separates the device marker from the target marker, which uses the default
        // red.
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        options.title("Localização");
        googleMap.addMarker(options);


        CameraPosition.Builder builder = new CameraPosition.Builder();
        // The final camera move centres on the target, not on the device position.
        CameraPosition cameraPosition = builder.target(new LatLng(Lat, Lon))
                .zoom(17)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
