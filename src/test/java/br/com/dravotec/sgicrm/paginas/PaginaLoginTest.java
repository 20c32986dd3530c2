package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.TesteBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PaginaLoginTest extends TesteBase {

    @Test
    public void oLancadorDoManifestoAbreATelaDeLogin() throws Exception {
        Intent lancador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> classe = Class.forName(lancador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity tela = Robolectric.buildActivity(classe, lancador).setup().get();

        assertEquals(PaginaLogin.class, tela.getClass());
        assertNotNull((EditText) tela.findViewById(R.id.et_login_login));
        assertNotNull((EditText) tela.findViewById(R.id.et_login_senha));
        assertNotNull((Spinner) tela.findViewById(R.id.sp_empresas));
        assertNotNull((Button) tela.findViewById(R.id.bt_login_logar));
        String versao = ((TextView) tela.findViewById(R.id.tv_login_versao)).getText().toString();
        assertTrue(versao, versao.startsWith("Versão: 1.0 DB: 60"));
    }
}
