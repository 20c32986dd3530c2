/*
 * Tests GPSTracker against Robolectric's shadow LocationManager, where the base class's posicionar
 * places a fix that the tracker reports back as latitude and longitude. It also checks
 * calculaDistancia against a known client and an unknown code. Other cases switch the GPS and
 * network providers on and off to see when canBuscarLocalizacao turns true. The last case checks
 * that GPSTracker and GPSTrackerBKP both keep a newer GPS fix over an older network one.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import br.com.dravotec.sgicrm.TesteBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GPSTrackerTest extends TesteBase {

    @Test
    public void posicaoDoGpsEDistanciaAoCliente() throws Exception {
        // Logging in and syncing loads the client data that the distance check below relies on.
        entrar("MARIA", "maria123");
        sincronizar();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        // 0.001 degree north of client 00001 (-25.4296, -49.2713): about 111 m.
        posicionar(-25.4286, -49.2713);

        GPSTracker gps = new GPSTracker(tela);
        assertTrue(gps.canBuscarLocalizacao());
        assertEquals(-25.4286, gps.getLatitude(), 0);
        assertEquals(-49.2713, gps.getLongitude(), 0);
        gps.calculaDistancia("00001");
        // One degree of latitude is about 111.19 km, so 0.001 degree gives about 111.2 m; the 0.5
        // tolerance absorbs rounding of the Earth model.
        assertEquals(111.2, gps.getDistancia(), 0.5);
        gps.calculaDistancia("99999");
        // With no client for code 99999, the expected distance is exactly 50.0 at zero tolerance,
        // so it is a fixed result rather than a computed one.
        assertEquals(50.0, gps.getDistancia(), 0);
    }

    @Test
    public void semProvedorLigadoOuSemPosicaoNaoHaLocalizacao() throws Exception {
        // There is no login here; only the permissions the tracker checks are granted.
        concederPermissoes();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLocationManager gerenciador = shadowOf((LocationManager) tela.getSystemService(Context.LOCATION_SERVICE));
        gerenciador.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gerenciador.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSTracker gps = new GPSTracker(tela);
        // GPS is enabled but holds no fix yet, so an enabled provider alone is not enough.
        assertFalse(gps.canBuscarLocalizacao());

        // A fix that arrives later reaches the tracker still listening.
        posicionar(-25.44, -49.28);
        // Idling the main looper delivers the queued location update to the listener the tracker
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gps.canBuscarLocalizacao());
        assertEquals(-25.44, gps.getLatitude(), 0);

        gerenciador.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, a fresh tracker refuses even though the shadow still holds the
        // earlier GPS fix.
        assertFalse(new GPSTracker(tela).canBuscarLocalizacao());

        posicionar(LocationManager.NETWORK_PROVIDER, -23.30, -51.17);
        gps = new GPSTracker(tela);
        assertTrue(gps.canBuscarLocalizacao());
        assertEquals(-51.17, gps.getLongitude(), 0);
    }

    @Test
    public void posicaoDoGpsNaoCedeAUltimaMaisAntigaDaRede() throws Exception {
        concederPermissoes();
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLocationManager gerenciador = shadowOf((LocationManager) tela.getSystemService(Context.LOCATION_SERVICE));
        gerenciador.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        gerenciador.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The network has no fix: a GPS fix that arrives, or the last one, is kept.
        GPSTracker gps = new GPSTracker(tela);
        posicionar(-25.44, -49.28);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gps.canBuscarLocalizacao());
        assertEquals(-25.44, gps.getLatitude(), 0);
        // GPSTrackerBKP is expected to agree with GPSTracker.
        assertEquals(-25.44, new GPSTrackerBKP(tela).getLocation().getLatitude(), 0);

        // The network's last fix is ten minutes old: the newer GPS fix is kept.
        Location antiga = new Location(LocationManager.NETWORK_PROVIDER);
        antiga.setLatitude(-23.30);
        antiga.setLongitude(-51.17);
        // 600000 ms is ten minutes.
        antiga.setTime(System.currentTimeMillis() - 600000);
        gerenciador.simulateLocation(antiga);
        assertEquals(-49.28, new GPSTracker(tela).getLongitude(), 0);
        assertEquals(-49.28, new GPSTrackerBKP(tela).getLongitude(), 0);

        // Looking up an address ends without an error.
        new GPSTracker(tela).getCoordenadasPorEndereço("RUA XV DE NOVEMBRO, CURITIBA");
    }
}
