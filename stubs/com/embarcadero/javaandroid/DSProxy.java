/*
 * Stand-in for com.embarcadero.javaandroid.DSProxy, the client proxy of the company's DataSnap
 * server (not served by any registry this project reaches). Written from the app's callers: the
 * 29 remote methods of TServerMethods1 that the app calls, with their exact spellings.
 *
 * Wire form (spoken by the stand-in server in servidor/ServidorStandIn.java): each remote method
 * is one HTTP request
 *     POST protocol://host:port/datasnap/rest/TServerMethods1/<Method>
 *     body  {"_parameters":[arguments...]}       (TJSONObject arguments as JSON objects)
 * answered with 200 and {"result":[value]}; GetArquivo's value is the file in base64. Any other
 * status is a failure: {"error":"message"}. Every transport, HTTP or parse failure reaches the
 * caller as DBXException, with the HTTP status when there was one (401/403: device refused).
 */
package com.embarcadero.javaandroid;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DSProxy {

    public static class TServerMethods1 {

        private final DSRESTConnection connection;

        public TServerMethods1(DSRESTConnection connection) {
            this.connection = connection;
        }

        public TJSONArray GetJSONListaAtualizacaoAndroid(TJSONObject info) throws DBXException {
            return lista(chamar("GetJSONListaAtualizacaoAndroid", info));
        }

        public TJSONArray GetJSONListaCategor(TJSONObject filtro) throws DBXException {
            return lista(chamar("GetJSONListaCategor", filtro));
        }

        public TJSONArray GetJSONListaCidades() throws DBXException {
            return lista(chamar("GetJSONListaCidades"));
        }

        public TJSONArray GetJSONListaCliExpositores() throws DBXException {
            return lista(chamar("GetJSONListaCliExpositores"));
        }

        public TJSONArray GetJSONListaClientePromotor(String codPromotor) throws DBXException {
            return lista(chamar("GetJSONListaClientePromotor", codPromotor));
        }

        public TJSONArray GetJSONListaColetaPrecos() throws DBXException {
            return lista(chamar("GetJSONListaColetaPrecos"));
        }

        public TJSONArray GetJSONEmpresasLogos() throws DBXException {
            return lista(chamar("GetJSONEmpresasLogos"));
        }

        public TJSONArray GetJSONListaEmpresas() throws DBXException {
            return lista(chamar("GetJSONListaEmpresas"));
        }

        public TJSONArray GetJSONListaExpositores() throws DBXException {
            return lista(chamar("GetJSONListaExpositores"));
        }

        public TJSONArray GetJSONListaFormaPagamatos() throws DBXException {
            return lista(chamar("GetJSONListaFormaPagamatos"));
        }

        public TJSONArray GetJSONListaFornecedores() throws DBXException {
            return lista(chamar("GetJSONListaFornecedores"));
        }

        public TJSONArray GetJSONListaGrupos() throws DBXException {
            return lista(chamar("GetJSONListaGrupos"));
        }

        public TJSONArray GetJSONListaGrupoClientes() throws DBXException {
            return lista(chamar("GetJSONListaGrupoClientes"));
        }

        public TStream GetArquivo(String caminho) throws DBXException {
            Object valor = chamar("GetArquivo", caminho);
            if (!(valor instanceof String)) {
                throw new DBXException("Resposta inválida do servidor: GetArquivo");
            }
            try {
                return new TStream(Base64.decode((String) valor, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                throw falha("Resposta inválida do servidor: GetArquivo", e);
            }
        }

        public TJSONObject GetJSONInformacoesPromotor(String codPromotor) throws DBXException {
            Object valor = chamar("GetJSONInformacoesPromotor", codPromotor);
            if (JSONObject.NULL.equals(valor)) {
                return null;
            }
            if (!(valor instanceof JSONObject)) {
                throw new DBXException("Resposta inválida do servidor: GetJSONInformacoesPromotor");
            }
            return new TJSONObject((JSONObject) valor);
        }

        public TJSONArray GetJSONListaMarcas() throws DBXException {
            return lista(chamar("GetJSONListaMarcas"));
        }

        public TJSONArray GetJSONListaProdutos() throws DBXException {
            return lista(chamar("GetJSONListaProdutos"));
        }

        public TJSONArray GetJsonListaTags() throws DBXException {
            return lista(chamar("GetJsonListaTags"));
        }

        public TJSONArray GetJSONListaTag_forn() throws DBXException {
            return lista(chamar("GetJSONListaTag_forn"));
        }

        public TJSONArray GetJSONListaTipoPagamentos() throws DBXException {
            return lista(chamar("GetJSONListaTipoPagamentos"));
        }

        public TJSONArray GetJSONListaPromotores() throws DBXException {
            return lista(chamar("GetJSONListaPromotores"));
        }

        public TJSONArray GetJSONListaVendasPromotor(String dataInicial, String dataFinal,
                                                     String codPromotor, int codEmpresa) throws DBXException {
            return lista(chamar("GetJSONListaVendasPromotor", dataInicial, dataFinal, codPromotor, codEmpresa));
        }

        public TJSONArray GetJSONListaVisitas(String codPromotor) throws DBXException {
            return lista(chamar("GetJSONListaVisitas", codPromotor));
        }

        public TJSONArray GetJSONListaVisitasTipo(TJSONObject filtro) throws DBXException {
            return lista(chamar("GetJSONListaVisitasTipo", filtro));
        }

        public String SetJSONClientePromotoria(TJSONObject cliente) throws DBXException {
            return texto(chamar("SetJSONClientePromotoria", cliente));
        }

        public String SetJSONVisita(TJSONObject visita) throws DBXException {
            return texto(chamar("SetJSONVisita", visita));
        }

        public String ArquivoExiste(String nomeArquivo, String diretorio) throws DBXException {
            return texto(chamar("ArquivoExiste", nomeArquivo, diretorio));
        }

        public boolean SetArquivo(TJSONObject arquivo, String nomeArquivo) throws DBXException {
            Object valor = chamar("SetArquivo", arquivo, nomeArquivo);
            if (!(valor instanceof Boolean)) {
                throw new DBXException("Resposta inválida do servidor: SetArquivo");
            }
            return (Boolean) valor;
        }

        public String SetJSONErro(TJSONObject erro) throws DBXException {
            return texto(chamar("SetJSONErro", erro));
        }

        /**
         * Sends one request and gives back the first element of the reply's "result" array.
         */
        private Object chamar(String metodo, Object... parametros) throws DBXException {
            if (connection == null || connection.getHost() == null || connection.getHost().isEmpty()) {
                throw new DBXException("Servidor não configurado");
            }
            HttpURLConnection http = null;
            try {
                JSONArray argumentos = new JSONArray();
                for (Object parametro : parametros) {
                    if (parametro instanceof TJSONObject) {
                        argumentos.put(((TJSONObject) parametro).json);
                    } else {
                        argumentos.put(parametro == null ? JSONObject.NULL : parametro);
                    }
                }
                byte[] corpo = new JSONObject().put("_parameters", argumentos).toString().getBytes("UTF-8");

                int porta = connection.getPort() > 0 ? connection.getPort() : -1;
                URL url = new URL(connection.getProtocol(), connection.getHost(), porta,
                        "/datasnap/rest/TServerMethods1/" + metodo);
                http = (HttpURLConnection) url.openConnection();
                http.setConnectTimeout(15000);
                http.setReadTimeout(60000);
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream saida = http.getOutputStream();
                saida.write(corpo);
                saida.close();

                int status = http.getResponseCode();
                String resposta = ler(status >= 400 ? http.getErrorStream() : http.getInputStream());
                if (status != HttpURLConnection.HTTP_OK) {
                    String mensagem = "HTTP " + status + " em " + metodo;
                    try {
                        mensagem = new JSONObject(resposta).optString("error", mensagem);
                    } catch (JSONException e) {
                        // A reply that is not JSON keeps the generic message.
                    }
                    throw new DBXException(mensagem, status);
                }
                JSONArray resultado = new JSONObject(resposta).getJSONArray("result");
                return resultado.get(0);
            } catch (IOException e) {
                throw falha("Falha de comunicação com o servidor em " + metodo + ": " + e.getMessage(), e);
            } catch (JSONException e) {
                throw falha("Resposta inválida do servidor em " + metodo + ": " + e.getMessage(), e);
            } finally {
                if (http != null) {
                    http.disconnect();
                }
            }
        }

        private static TJSONArray lista(Object valor) throws DBXException {
            if (JSONObject.NULL.equals(valor)) {
                return null;
            }
            if (!(valor instanceof JSONArray)) {
                throw new DBXException("Resposta inválida do servidor: lista esperada");
            }
            return new TJSONArray((JSONArray) valor);
        }

        private static String texto(Object valor) {
            return JSONObject.NULL.equals(valor) ? null : valor.toString();
        }

        private static String ler(InputStream entrada) throws IOException {
            if (entrada == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = entrada.read(buffer)) != -1) {
                bytes.write(buffer, 0, lidos);
            }
            entrada.close();
            return bytes.toString("UTF-8");
        }

        private static DBXException falha(String mensagem, Exception causa) {
            DBXException excecao = new DBXException(mensagem);
            excecao.initCause(causa);
            return excecao;
        }
    }
}
