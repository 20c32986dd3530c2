package br.com.dravotec.sgicrm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.PaginaClientesLista;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;
import br.com.dravotec.sgicrm.paginas.PaginaSincronizar;
import br.com.dravotec.sgicrm.paginas.PaginaVisitaCadastro;
import br.com.dravotec.sgicrm.validacoes.SharedPreferencesKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.ServidorStandIn;
import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: each test starts with a new database and an empty Global (both
 * are static singletons that outlive a test), can start the stand-in server and point the app's
 * configuration at it, and can wait for the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    protected ServidorStandIn servidor;

    @Before
    public void limparEstado() throws Exception {
        // The app leaves many cursors open; the leak reports would bury the test output.
        CloseGuard.setEnabled(false);
        Field instancia = BancoDeDados.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, null);
        for (Field campo : Global.class.getDeclaredFields()) {
            if (!Modifier.isStatic(campo.getModifiers())) {
                campo.setAccessible(true);
                campo.set(Global.getGlobal(), campo.getType() == ArrayList.class ? new ArrayList<>() : null);
            }
        }
    }

    @After
    public void pararServidor() {
        if (servidor != null) {
            servidor.parar();
        }
    }

    /** Starts the stand-in server on a free port and saves 127.0.0.1 and that port as the app's server. */
    protected void iniciarServidor() throws Exception {
        iniciarServidor(new File("stubs/servidor/dados.json"));
    }

    /** The same with other sample data. */
    protected void iniciarServidor(File dados) throws Exception {
        File pasta = Files.createTempDirectory("servidor-arquivos").toFile();
        servidor = ServidorStandIn.iniciar(0, dados, pasta);
        Configuracao configuracao = Global.getGlobal().getConfiguracao();
        configuracao.setIP("127.0.0.1");
        configuracao.setPORTA(String.valueOf(servidor.getPorta()));
        configuracao.gravar();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 60000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("A condição não foi atingida a tempo");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the app's toast and alert (f.exibeAlerta / f.exibeAlertaObrigatorio) shown last. */
    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String ultimoAlerta() {
        Dialog alerta = ShadowDialog.getLatestDialog();
        TextView texto = alerta == null ? null : (TextView) alerta.findViewById(R.id.alerta_texto);
        return texto == null ? null : texto.getText().toString();
    }

    /** Grants every permission the login checks (f.verificaPermissoes). */
    protected static void concederPermissoes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
    }

    /**
     * The way a promoter starts: on the login screen, "Sincronizar" in its menu downloads the
     * promoters and companies from the stand-in server (J3), then the promoter logs in (J1).
     * Returns the login screen; the menu is the next activity it started.
     */
    protected PaginaLogin entrar(String login, String senha) throws Exception {
        if (servidor == null) {
            iniciarServidor();
        }
        PaginaLogin tela = Robolectric.buildActivity(PaginaLogin.class).setup().get();
        clicarNoMenu(tela, R.id.menu, R.id.tv_popup_window_sincron);
        esperar(() -> "Download finalizado!".equals(ultimoToast()));
        concederPermissoes();
        digitar(tela, R.id.et_login_login, login);
        digitar(tela, R.id.et_login_senha, senha);
        tela.findViewById(R.id.bt_login_logar).performClick();
        return tela;
    }

    /** entrar with this company chosen beforehand, as the login screen's last choice. */
    protected PaginaLogin entrar(String login, String senha, int codEmpresa) throws Exception {
        escolherEmpresa(codEmpresa);
        return entrar(login, senha);
    }

    /** Saves the company the way the login screen's spinner does (it selects it when it opens). */
    protected static void escolherEmpresa(int codigo) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesKeys.GP_LOGIN, Context.MODE_PRIVATE)
                .edit().putString(SharedPreferencesKeys.KEY_EMPRESA, String.valueOf(codigo)).commit();
    }

    /** Picks the company on the open login screen's spinner (by name: 0 EXEMPLO, 1 MONGOIOS). */
    protected static void selecionarEmpresa(PaginaLogin tela, int posicao) {
        ((Spinner) tela.findViewById(R.id.sp_empresas)).setSelection(posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Sincronizar" on PaginaSincronizar (J42): downloads every table for the logged promoter. */
    protected void sincronizar() {
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        esperar(() -> "Download finalizado!".equals(ultimoAlerta()));
        assertEquals("Download finalizado!", ultimoAlerta());
    }

    /** The columns of the query's first row as text (empty when there is none). */
    protected static List<String> linha(String sql, String... valores) {
        try (Cursor cursor = BancoDeDados.getConexao().rawQuery(sql, valores)) {
            List<String> colunas = new ArrayList<>();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    colunas.add(cursor.getString(i));
                }
            }
            return colunas;
        }
    }

    /** The query's first value as text (null when there is no row). */
    protected static String consultar(String sql, String... valores) {
        List<String> colunas = linha(sql, valores);
        return colunas.isEmpty() ? null : colunas.get(0);
    }

    /** The query's first value as a number (a COUNT and the like). */
    protected static int contar(String sql) {
        return Integer.parseInt(consultar(sql));
    }

    /** The text of the view with this id on the screen, or inside a row or dialog view. */
    protected static String texto(Activity tela, int id) {
        return texto(tela.getWindow().getDecorView(), id);
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's field with this id. */
    protected static void digitar(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    /** The activity that origem started last, created and shown. */
    protected static <T extends Activity> T abrir(Activity origem, Class<T> classe) {
        return Robolectric.buildActivity(classe, shadowOf(origem).getNextStartedActivity()).setup().get();
    }

    /** Taps the button that opens a popup menu, then the menu's item. */
    protected static void clicarNoMenu(Activity tela, int botao, int item) {
        tela.findViewById(botao).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
    }

    /** Taps a row of a list the way the user does: the row's own view goes to the click listener. */
    protected static void clicarLinha(AdapterView<?> lista, int posicao) {
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
    }

    /** Checks the question of the app's confirmation dialog (f.exibeAlertaConfirmacao) and answers it. */
    protected static void responder(String pergunta, boolean sim) {
        assertEquals(pergunta, ultimoAlerta());
        ShadowDialog.getLatestDialog().findViewById(sim ? R.id.alerta_btn_sim : R.id.alerta_btn_nao).performClick();
    }

    /** A GPS fix of the device, now, at this position (the GPS switched on). */
    protected static void posicionar(double latitude, double longitude) {
        posicionar(LocationManager.GPS_PROVIDER, latitude, longitude);
    }

    protected static void posicionar(String provedor, double latitude, double longitude) {
        LocationManager gerenciador = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gerenciador).setProviderEnabled(provedor, true);
        Location posicao = new Location(provedor);
        posicao.setLatitude(latitude);
        posicao.setLongitude(longitude);
        posicao.setTime(System.currentTimeMillis());
        shadowOf(gerenciador).simulateLocation(posicao);
    }

    /** PaginaClientesLista once its list shows (500 ms after it opens). */
    protected static PaginaClientesLista abrirListaDeClientes() {
        PaginaClientesLista lista = Robolectric.buildActivity(PaginaClientesLista.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return lista;
    }

    /** PaginaClientesLista with this one client searched for and tapped. */
    protected static PaginaClientesLista listaDeClientes(String cliente) {
        PaginaClientesLista clientes = Robolectric.buildActivity(PaginaClientesLista.class).setup().get();
        pesquisarCliente(clientes, cliente);
        return clientes;
    }

    /** Waits for the client list, searches for this client and taps its only row. */
    protected static void pesquisarCliente(PaginaClientesLista clientes, String cliente) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        digitar(clientes, R.id.et_lista_clientes_pesquisa, cliente);
        ListView lista = clientes.findViewById(R.id.lv_lista_clientes_lista);
        assertEquals(1, lista.getAdapter().getCount());
        clicarLinha(lista, 0);
    }

    /** "Visitar" on the client list for this client, confirmed: the new visit's screen. */
    protected static PaginaVisitaCadastro novaVisita(String cliente) {
        PaginaClientesLista clientes = listaDeClientes(cliente);
        clientes.findViewById(R.id.btn_lista_clientes_visitar).performClick();
        responder("Você tem certeza que deseja criar uma visita para este cliente?", true);
        return abrir(clientes, PaginaVisitaCadastro.class);
    }

    /** Opens the visit with this ID_VISITA, as the visit list does. */
    protected static ActivityController<PaginaVisitaCadastro> abrirVisita(String idVisita) {
        return Robolectric.buildActivity(PaginaVisitaCadastro.class, new Intent().putExtra("idVisita", idVisita)).setup();
    }

    /** Opens the visit the server sent under this code and starts it ("Iniciar", confirmed) with a GPS fix here. */
    protected static ActivityController<PaginaVisitaCadastro> iniciarVisita(String codigo, double latitude, double longitude) {
        ActivityController<PaginaVisitaCadastro> visita = abrirVisita(consultar("SELECT ID_VISITA FROM VISITA WHERE CODIGO=?", codigo));
        posicionar(latitude, longitude);
        visita.get().findViewById(R.id.btn_visita_cadastro_iniciar).performClick();
        responder("Você tem certeza que deseja iniciar a visita?", true);
        assertEquals("ANDAMENTO", Global.getGlobal().visita.getSTATUS());
        return visita;
    }
}
