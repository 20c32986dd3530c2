/*
 * Checks that the client detail screen's map button opens the map screen for client 00002. The
 * intent must carry the client's coordinates, trade name and address, and the display setting
 * "normal". The map screen must then build with a map fragment in R.id.mapView. entrar and
 * sincronizar are called first so that client 00002 is there to open.
 */
package br.com.dravotec.sgicrm.paginas;

import android.content.Intent;
import android.os.Looper;

import br.com.dravotec.sgicrm.TesteBase;

import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaMapsTest extends TesteBase {

    @Test
    public void verNoMapaAbreOMapaDoCliente() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        // The client code goes in the extra named codCLi, with that exact capitalisation, and
        // setup takes the activity through create, start and resume.
        PaginaClientesDetalhe detalhe = Robolectric.buildActivity(PaginaClientesDetalhe.class,
                new Intent().putExtra("codCLi", "00002")).setup().get();
        detalhe.findViewById(R.id.btn_detalhe_clientes_ver_maps).performClick();

        Intent intent = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(PaginaMaps.class.getName(), intent.getComponent().getClassName());
        assertEquals("normal", intent.getStringExtra("configuracao"));
        // The coordinates travel as strings, so they are parsed back and compared within 0.0001
        // degrees.
        assertEquals(-25.4411, Double.parseDouble(intent.getStringExtra("latitude")), 0.0001);
        assertEquals(-49.2765, Double.parseDouble(intent.getStringExtra("longitude")), 0.0001);
        assertEquals("SAO JOSE", intent.getStringExtra("fantasia"));
        assertEquals("2750 AVENIDA SETE DE SETEMBRO REBOUCAS CURITIBA PR BRASIL", intent.getStringExtra("endereco"));

        // Without Google Play services the map fragment shows only its notice: the map never
        // becomes ready, so the markers are not placed here.
        PaginaMaps mapa = Robolectric.buildActivity(PaginaMaps.class, intent).setup().get();
        // Idling the main looper runs any work the map screen posted during setup before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mapa.getFragmentManager().findFragmentById(R.id.mapView) instanceof MapFragment);
    }
}
