/*
 * Sends single clients, visits, image files and error records to the remote server through
 * DSProxy.TServerMethods1, using the shared DSRESTConnection from Global. On success the server's
 * reply is written back into the local database. Each method builds its own proxy on that
 * connection, closes the session in a finally block whatever the outcome, and returns a plain
 * boolean. Server exceptions are printed and end in false. The one exception is a failed existence
 * check for an image, which falls through to the upload.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.util.Base64;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONObject;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class EnvioServidor {

    public boolean enviarCliente(Cliente cliente) {
        DSRESTConnection conn = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 tsm = new DSProxy.TServerMethods1(conn);

        try {
            // The server may assign a different code. The old one is kept so the local row stored
            // under it can be removed after the client is saved under the new code.
            String codClienteAnterior = cliente.getCOD_CLI();
            String result = tsm.SetJSONClientePromotoria(cliente.getJson());
            // Any reply that f.parseIntDef maps to zero or less counts as failure, and nothing is
            // written locally.
            if (f.parseIntDef(result, 0) <= 0) {
                return false;
            }
            cliente.setCOD_CLI(f.lPad(result, 5, "0"));
            cliente.setSINCRONIZADO("S");
            new DBCliente().gravarCliente(cliente);

            // Without this check, a client whose code did not change would be deleted right after
            // being saved. Both codes must be in the same padded form for the comparison to hold.
            if (!cliente.getCOD_CLI().equals(codClienteAnterior)) {
                new DBCliente().apagarCliente(codClienteAnterior);
            }
            return true;
        } catch (DBXException ex) {
            ex.printStackTrace();
            Log.d("Erro: ", " " + ex.getMessage());
        } finally {
            if (conn != null) {
                conn.CloseSession();
            }
        }
        return false;
    }

    public boolean enviarVisita(Visita visita) {
        DSRESTConnection conn = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 tsm = new DSProxy.TServerMethods1(conn);

        Log.d("Autenticação: ", "OK");
        String result = "";
        try {
            result = tsm.SetJSONVisita(visita.getTJson());
            // An empty reply, or one that f.parseIntDef maps to 0, is failure. Otherwise the raw
            // reply string becomes the visit's CODIGO before it is saved as synchronized.
            if (!result.isEmpty()) {
                if (f.parseIntDef(result, 0) != 0) {
                    visita.setSINCRONIZADO("S");
                    visita.setCODIGO(result);
                    new DBVisita().gravarVisita(visita);
                    return true;
                }
            }
        } catch (DBXException ex) {
            ex.printStackTrace();
            Log.d("Erro: ", " " + ex.getMessage());
        } finally {
            if (conn != null) {
                conn.CloseSession();
            }
        }
        return false;
    }

    public boolean enviarArquivoImagem(File arquivoImagem) {
        DSRESTConnection conn = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 tsm = new DSProxy.TServerMethods1(conn);
        try {
            Log.d("Autenticação: ", "OK");
            Log.d("Imagem", "auth ok");
            String diretorioImagensServidor = Global.getGlobal().getDiretorioImagensServidor();
            // A local file that does not exist skips the upload and reaches the final return true,
            // so callers treat a missing image as done.
            if (arquivoImagem.exists()) {
                try {
                    // If the server reports "S" for this file name in the configured directory,
                    // nothing is uploaded. An exception from this check is only printed, and the
                    // upload is attempted anyway.
                    if (tsm.ArquivoExiste(arquivoImagem.getName(), diretorioImagensServidor).equals("S")) {
                        return true;
                    }
                } catch (DBXException ex) {
                    ex.printStackTrace();
                }
                FileInputStream leitor;
                byte[] buffer = null;
                try {
                    leitor = new FileInputStream(arquivoImagem);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.d("Imagem", "falou input");
                    return false;
                }
                int tamArquivo = 0;
                try {
                    // The whole file goes into one array sized from the channel length, cast to
                    // int.
                    tamArquivo = (int) leitor.getChannel().size();
                    buffer = new byte[tamArquivo];
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou buffe");
                    // This path returns before the try/finally below, so the stream has to be
                    // closed here.
                    IOUtils.closeQuietly(leitor);
                    return false;
                }
                try {
                    leitor.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou read");
                    return false;
                } finally {
                    IOUtils.closeQuietly(leitor);
                }
                // The bytes are sent as Base64 text with DEFAULT flags. "size" carries the
                // original byte count, not the encoded length, and the file name goes as a
                // separate argument. SetArquivo's boolean becomes the result, and any exception
                // yields false.
                String strImagem = Base64.encodeToString(buffer, Base64.DEFAULT);

                try {

                    TJSONObject jsonArquivo = new TJSONObject();
                    jsonArquivo.addPairs("buffer", strImagem);
                    jsonArquivo.addPairs("size", tamArquivo);
                    jsonArquivo.addPairs("path", diretorioImagensServidor);

                    //envio imagem
                    return tsm.SetArquivo(jsonArquivo, arquivoImagem.getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("Imagem", "catch envio");
                    return false;
                }
            }
            Log.d("Imagem", "passou");
            return true;
        } finally {
            if (conn != null) {
                conn.CloseSession();
            }
        }
    }

    public boolean enviarErro(Erro erro) {
        DSRESTConnection conn = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 tsm = new DSProxy.TServerMethods1(conn);
        try {
            Log.d("Autenticação: ", "OK");
            TJSONObject jsonErro = new TJSONObject();
            Date hoje = new Date();

            // CODIGO is added only when present and non-empty, and DATA_HORA only when set. The
            // other fields are always added.
            if (erro.getCODIGO() != null) {
                if (!erro.getCODIGO().isEmpty()) {
                    jsonErro.addPairs("CODIGO", erro.getCODIGO());
                }
            }
            jsonErro.addPairs("ANDROID", erro.getANDROID());
            jsonErro.addPairs("ARQUIVOS", erro.getARQUIVOS());
            jsonErro.addPairs("MENSAGEM", erro.getMENSAGEM());
            jsonErro.addPairs("APP", erro.getAPP());
            jsonErro.addPairs("VERSAO_APP", erro.getVERSAO_APP());
            jsonErro.addPairs("BANCO", erro.getBANCO());
            if (erro.getDATA_HORA() != null) {
                jsonErro.addPairs("DATA_HORA", f.converterDateEmStringComHora(erro.getDATA_HORA()));
            }
            jsonErro.addPairs("DISPOSITIVO", erro.getDISPOSITIVO());
            jsonErro.addPairs("COD_FUNC", erro.getCOD_FUNC());
            jsonErro.addPairs("COD_EMP", erro.getCOD_EMP());
            Log.d("JSON ", "OK");
            try {
                String resultado = tsm.SetJSONErro(jsonErro);
                // A null, empty or "00000" reply becomes 0. Any other reply goes through
                // Integer.parseInt, so non-numeric text throws NumberFormatException, which the
                // DBXException catch does not handle. For example, "00042" gives 42 and passes.
                Integer codigo = (resultado != null && !resultado.isEmpty() && !resultado.equals("00000")
                        ? Integer.parseInt(resultado) : 0);
                if (codigo > 0) {
                    // The reply string itself is kept as the code, with its padding, for example
                    // "00042".
                    erro.setCODIGO(resultado);
                    erro.setSINCRONIZADO("S");

                    new DBErro().gravarErro(erro);
                    return true;
                }
            } catch (DBXException ex) {
                ex.printStackTrace();
                Log.d("Erro: ", " " + ex.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.CloseSession();
            }
        }
        return false;
    }
}
