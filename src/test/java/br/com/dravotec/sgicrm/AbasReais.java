package br.com.dravotec.sgicrm;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's tab shadows only record the tabs: its TabActivity hands out a new, empty TabHost
 * and its TabHost never switches the tab contents. These (registered in robolectric.properties)
 * give PaginaVisitaCadastro its layout's TabHost, real as on a device.
 */
public class AbasReais {

    @Implements(TabActivity.class)
    public static class TelaDeAbas extends ShadowTabActivity {
        @RealObject
        private TabActivity tela;

        @Implementation
        protected TabHost getTabHost() {
            return tela.findViewById(android.R.id.tabhost);
        }
    }

    @Implements(TabHost.class)
    public static class Abas extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Aba {
    }
}
