/*
 * Eagerly created singleton shared by every screen, holding the login, company and configuration,
 * plus public fields for the visit, appointment and sale being edited. verificaLogin restores a
 * user from the saved login preferences before running its callback. getConfiguracao caches the
 * configuration row on first use, and getConnection builds a fresh server connection from it each
 * time. Image and attachment directories are created on demand under app storage.
 */
package br.com.dravotec.sgicrm.beans;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.dravotec.sgicrm.bd.DBConfiguracao;
import br.com.dravotec.sgicrm.bd.DBEmpresa;
import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;
import br.com.dravotec.sgicrm.validacoes.SharedPreferencesKeys;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DSRESTConnection;

import java.io.File;
import java.util.ArrayList;

/**
 * Estado do aplicativo: usuário, empresa e configuração atuais, a visita, a agenda e a venda em
 * edição, os diretórios de arquivos e as conexões com o servidor.
 */
public class Global {

    private static final Global global = new Global();

    /**
     * Public and unsynchronised, so any code may swap these at any time.
     */
    public Visita visita;
    public Agenda agenda;
    public Venda venda;
    public String appVersao;

    private Usuario usuario;
    private Empresa empresa;
    private Configuracao configuracao;
    private String idDevice;
    /**
     * A list, so the same id can be added twice, and removerAlerta then drops only its first
     * occurrence.
     */
    private ArrayList<String> alertas = new ArrayList<>();

    private Global() {
    }

    public static Global getGlobal() {
        return global;
    }

    /**
     * Chama onLogin.output() quando há usuário logado: o do Global ou o restaurado das preferências
     * de login. Sem usuário, abre a PaginaLogin.
     */
    public static void verificaLogin(OnLogin onLogin) {
        if (global.getUsuario() == null) {
            SharedPreferences preferences = App.instance.getSharedPreferences(SharedPreferencesKeys.GP_LOGIN, Context.MODE_PRIVATE);
            String login = preferences.getString(SharedPreferencesKeys.KEY_LOGIN, null);
            String senha = preferences.getString(SharedPreferencesKeys.KEY_SENHA, null);
            String codFunc = preferences.getString(SharedPreferencesKeys.KEY_COD_FUNC, null);

            // Only a saved login triggers a lookup; senha and codFunc are passed on even when they
            // are null.
            if (login != null) {
                Usuario usuario = new DBUsuario().getUsuario(login, senha, codFunc);
                // A returned Usuario counts as logged in only if it carries a COD_FUNC.
                if (usuario.getCOD_FUNC() != null) {
                    global.setUsuario(usuario);
                }
            }
        }

        // Checked again here so that both a missing login and a failed lookup reach the login
        // screen.
        if (global.getUsuario() == null) {
            Intent intent = new Intent(App.instance, PaginaLogin.class);
            // The start comes from the application context, not an Activity, which Android allows
            // only with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
            // Returning here means onLogin is never called for this request.
            return;
        }

        if (onLogin != null) {
            onLogin.output();
        }
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    /**
     * Carrega a empresa cujo código está salvo na preferência de login "empresa".
     */
    public void carregarEmpresa() {
        SharedPreferences preferences = App.instance.getSharedPreferences(SharedPreferencesKeys.GP_LOGIN, Context.MODE_PRIVATE);
        // A missing saved code is passed as the default 0, which still goes to getEmpresa.
        int codEmpresa = f.parseIntDef(preferences.getString(SharedPreferencesKeys.KEY_EMPRESA, null), 0);
        empresa = new DBEmpresa().getEmpresa(codEmpresa);
    }

    public Configuracao getConfiguracao() {
        if (configuracao == null) {
            configuracao = new DBConfiguracao().getConfiguracao();
        }
        // The empty Configuracao is stored too, so getConfiguracao never returns null. Later calls
        // then don't query the table again until setConfiguracao replaces it.
        if (configuracao == null) {
            configuracao = new Configuracao();
        }
        return configuracao;
    }

    public void setConfiguracao(Configuracao configuracao) {
        this.configuracao = configuracao;
    }

    /**
     * Uma nova conexão a cada chamada, para o primeiro endereço preenchido da configuração (IP,
     * HOST, IP_SECUNDARIO, IP_SGI) e a PORTA configurada; sem configuração, o servidor padrão.
     */
    public DSRESTConnection getConnection() {
        Configuracao configuracao = getConfiguracao();

        String host = App.ENDERECO_SERVIDOR;
        // The order sets priority: IP wins whenever it is filled, then HOST, IP_SECUNDARIO and
        // IP_SGI.
        String[] enderecos = {configuracao.getIP(), configuracao.getHOST(), configuracao.getIP_SECUNDARIO(), configuracao.getIP_SGI()};
        for (String endereco : enderecos) {
            // Null, empty and the literal "NT" all count as unset. If all four are unset,
            // App.ENDERECO_SERVIDOR stays.
            if (endereco != null && !endereco.isEmpty() && !endereco.equals("NT")) {
                host = endereco;
                break;
            }
        }

        // Any value that comes out as 0 or below falls back to App.PORTA_SERVIDOR, so a PORTA of
        // "8080" uses 8080 and a PORTA of "0" uses the default.
        int porta = f.parseIntDef(configuracao.getPORTA(), 0);

        DSRESTConnection connection = new DSRESTConnection();
        connection.setProtocol("http");
        connection.setPort(porta > 0 ? porta : App.PORTA_SERVIDOR);
        f.setHostConnection(connection, host);
        return connection;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public boolean isDebugging() {
        return f.isDebugMode();
    }

    public File getDiretorioImagens() {
        return getDiretorio("imagens");
    }

    public File getDiretorioAnexos() {
        return getDiretorio("anexos");
    }

    public String getDiretorioImagensServidor() {
        return "imagens/";
    }

    private File getDiretorio(String nome) {
        File base = App.instance.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        if (base == null) {
            base = App.instance.getFilesDir();
        }
        File diretorio = new File(base, nome);
        if (!diretorio.exists()) {
            diretorio.mkdirs();
        }
        return diretorio;
    }

    public void addAlerta(String id) {
        alertas.add(id);
    }

    public void removerAlerta(String id) {
        alertas.remove(id);
    }

    public interface OnLogin {
        void output();
    }
}
