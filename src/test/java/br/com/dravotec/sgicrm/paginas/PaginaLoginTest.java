/*
 * Covers the login screen. It checks that the manifest launcher opens it, and that login checks
 * the password and the required permissions before opening the menu and storing credentials. It
 * also covers the test login that leads to a static menu and a sum screen, and persistence of the
 * chosen company. The credentials and company are checked in the INFORMACOES_LOGIN_AUTOMATICO
 * shared preferences.
 */
package br.com.dravotec.sgicrm.paginas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaLoginTest extends TesteBase {

    @Test
    public void oLancadorDoManifestoAbreATelaDeLogin() throws Exception {
        // The launcher intent is resolved through the package manager, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent lancador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> classe = Class.forName(lancador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity tela = Robolectric.buildActivity(classe, lancador).setup().get();

        assertEquals(PaginaLogin.class, tela.getClass());
        assertNotNull((EditText) tela.findViewById(R.id.et_login_login));
        assertNotNull((EditText) tela.findViewById(R.id.et_login_senha));
        assertNotNull((Spinner) tela.findViewById(R.id.sp_empresas));
        assertNotNull((Button) tela.findViewById(R.id.bt_login_logar));
        String versao = texto(tela, R.id.tv_login_versao);
        // Only the prefix of the version text is checked.
        assertTrue(versao, versao.startsWith("Versão: 1.0 DB: 60"));
    }

    @Test
    public void entrarExigeSenhaCertaETodasAsPermissoesEGuardaOLogin() throws Exception {
        PaginaLogin tela = entrar("MARIA", "errada");
        // A wrong password shows an alert and starts no activity.
        assertEquals("Login e Senha inseridos não estão corretos.", ultimoAlerta());
        assertNull(shadowOf(tela).getNextStartedActivity());

        // With camera denied, the correct password brings up a permissions dialog. Its positive
        // button starts exactly one permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        digitar(tela, R.id.et_login_senha, "maria123");
        tela.findViewById(R.id.bt_login_logar).performClick();
        AlertDialog permissoes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Favor liberar permissões:", shadowOf(permissoes).getTitle().toString());
        permissoes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(tela).getNextStartedActivity().getAction());
        assertNull(shadowOf(tela).getNextStartedActivity());

        // Once every permission is granted, login opens the menu and saves the login, the password
        // and the user's code 001.
        concederPermissoes();
        tela.findViewById(R.id.bt_login_logar).performClick();
        Intent menu = shadowOf(tela).getNextStartedActivity();
        assertEquals(PaginaMenu.class.getName(), menu.getComponent().getClassName());
        SharedPreferences preferencias = tela.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
        assertEquals("MARIA", preferencias.getString("login", null));
        assertEquals("maria123", preferencias.getString("senha", null));
        assertEquals("001", preferencias.getString("cod_func", null));
    }

    @Test
    public void loginTesteAbreOMenuEstaticoESuaSomaSemBancoNemPermissoes() {
        PaginaLogin tela = Robolectric.buildActivity(PaginaLogin.class).setup().get();
        digitar(tela, R.id.et_login_login, "teste");
        digitar(tela, R.id.et_login_senha, "123");
        // The pair teste/123 opens the static menu without setting a user in Global, as the last
        // assertion checks.
        tela.findViewById(R.id.bt_login_logar).performClick();

        Intent intent = shadowOf(tela).getNextStartedActivity();
        assertEquals(PaginaMenuEstatico.class.getName(), intent.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(PaginaMenuEstatico.class, intent).setup().get();
        menu.findViewById(R.id.btn_sair).performClick();
        intent = shadowOf(menu).getNextStartedActivity();
        Activity soma = Robolectric.buildActivity(PaginaFuncaoEstatica.class, intent).setup().get();
        // The sum screen's title is "Cadastro: " followed by the intent's titulo extra.
        assertEquals("Cadastro: " + intent.getStringExtra("titulo"), texto(soma, R.id.tv_funcao_estatica_titulo));
        digitar(soma, R.id.et_funcao_estatica_numero_1, "40");
        digitar(soma, R.id.et_funcao_estatica_numero2, "2");
        soma.findViewById(R.id.btn_funcao_estatica_calcular).performClick();
        // 40 plus 2 is shown as 42.
        assertEquals("42", texto(soma, R.id.tv_funcao_estatica_resultado));
        assertNull(Global.getGlobal().getUsuario());
    }

    @Test
    public void empresaEscolhidaFicaSalvaECarregadaNoGlobal() throws Exception {
        PaginaLogin tela = entrar("MARIA", "maria123");
        SharedPreferences preferencias = tela.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
        // Logging in stores company 2. Selecting position 1 stores company 1 and reloads Global's
        // company once the looper runs the spinner listener.
        assertEquals("2", preferencias.getString("empresa", null));
        assertEquals("EXEMPLO", Global.getGlobal().getEmpresa().getFANTASIA());

        ((Spinner) tela.findViewById(R.id.sp_empresas)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", preferencias.getString("empresa", null));
        assertEquals("MONGOIOS", Global.getGlobal().getEmpresa().getFANTASIA());

        // A new login screen restores the spinner to the stored position 1.
        PaginaLogin outra = Robolectric.buildActivity(PaginaLogin.class).setup().get();
        assertEquals(1, ((Spinner) outra.findViewById(R.id.sp_empresas)).getSelectedItemPosition());
    }
}
