/*
 * Stand-in for the company's DataSnap server (TServerMethods1), which is not part of this project.
 * It speaks the wire form of the client stand-in com.embarcadero.javaandroid.DSProxy:
 *     POST /datasnap/rest/TServerMethods1/<Method>   body {"_parameters":[...]}
 *     reply 200 {"result":[value]}, or another status with {"error":"message"}
 * and does the work from a JSON data file (see dados.json beside this file): lists filtered by the
 * arguments the app sends, clients, visits and errors kept in memory, files kept under a folder.
 * Every device is authorised (the company's device approval is not rebuilt).
 *
 * In the data file any text "{HOJE}", "{HOJE-5}" or "{HOJE+30|yyyy-MM-dd}" is replaced, when the
 * file is read, by today's date moved by that many days, in the given pattern (default
 * dd/MM/yyyy), so the sample stays inside the date windows the app asks for. The optional object
 * "arquivos" maps file names to base64 contents that are written to the files folder at start
 * when not there yet.
 *
 * Start: java servidor.ServidorStandIn <data file> <port> [files folder]
 * or, in the same JVM: ServidorStandIn.iniciar(port or 0, dataFile, filesFolder), then getPorta()
 * and parar().
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorStandIn {

    private static final String PREFIXO = "/datasnap/rest/TServerMethods1/";
    private static final Pattern DATA_RELATIVA = Pattern.compile("\\{HOJE([+-]\\d+)?(?:\\|([^}]+))?\\}");
    private static final DateTimeFormatter DATA_BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DATA_EUA = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter DATA_HORA_BANCO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final JSONObject dados;
    private final File pastaArquivos;

    private ServidorStandIn(HttpServer http, JSONObject dados, File pastaArquivos) {
        this.http = http;
        this.dados = dados;
        this.pastaArquivos = pastaArquivos;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Uso: java servidor.ServidorStandIn <arquivo de dados> <porta> [pasta de arquivos]");
            System.exit(1);
        }
        File pasta = args.length > 2 ? new File(args[2])
                : Files.createTempDirectory("servidor-arquivos").toFile();
        ServidorStandIn servidor = iniciar(Integer.parseInt(args[1]), new File(args[0]), pasta);
        System.out.println("Servidor ouvindo em http://0.0.0.0:" + servidor.getPorta() + PREFIXO
                + " (arquivos em " + pasta.getAbsolutePath() + ")");
    }

    /**
     * Reads the data file, creates the files folder and starts listening on all interfaces. Port 0
     * takes a free port; getPorta() tells which.
     */
    public static ServidorStandIn iniciar(int porta, File arquivoDados, File pastaArquivos) throws IOException {
        String texto = new String(Files.readAllBytes(arquivoDados.toPath()), StandardCharsets.UTF_8);
        JSONObject dados;
        try {
            dados = new JSONObject(resolverDatas(texto));
        } catch (JSONException e) {
            throw new IOException("Arquivo de dados inválido: " + e.getMessage(), e);
        }
        pastaArquivos.mkdirs();
        JSONObject arquivos = dados.optJSONObject("arquivos");
        if (arquivos != null) {
            Iterator<String> nomes = arquivos.keys();
            while (nomes.hasNext()) {
                String nome = nomes.next();
                File arquivo = new File(pastaArquivos, nomeBase(nome));
                if (!arquivo.exists()) {
                    Files.write(arquivo.toPath(), Base64.getMimeDecoder().decode(arquivos.optString(nome)));
                }
            }
        }
        // Without TCP_NODELAY each reply waits ~40 ms between its headers and its body.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(porta), 0);
        ServidorStandIn servidor = new ServidorStandIn(http, dados, pastaArquivos);
        http.createContext(PREFIXO, servidor::atender);
        http.start();
        return servidor;
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    private void atender(HttpExchange troca) throws IOException {
        int status = 200;
        JSONObject resposta = new JSONObject();
        try {
            String metodo = troca.getRequestURI().getPath().substring(PREFIXO.length());
            if (!"POST".equals(troca.getRequestMethod())) {
                status = 405;
                resposta.put("error", "Use POST");
            } else {
                String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONArray parametros = corpo.isEmpty() ? new JSONArray()
                        : new JSONObject(corpo).optJSONArray("_parameters");
                Object valor = executar(metodo, parametros == null ? new JSONArray() : parametros);
                resposta.put("result", new JSONArray().put(valor == null ? JSONObject.NULL : valor));
            }
        } catch (MetodoDesconhecido e) {
            status = 404;
            resposta = erro(e);
        } catch (Exception e) {
            status = 500;
            resposta = erro(e);
        }
        byte[] bytes = resposta.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        OutputStream saida = troca.getResponseBody();
        saida.write(bytes);
        saida.close();
    }

    private static JSONObject erro(Exception e) {
        JSONObject resposta = new JSONObject();
        try {
            resposta.put("error", e.getClass().getSimpleName() + ": " + e.getMessage());
        } catch (JSONException ignorada) {
            // A String value cannot fail.
        }
        return resposta;
    }

    private synchronized Object executar(String metodo, JSONArray p) throws Exception {
        switch (metodo) {
            case "GetJSONListaAtualizacaoAndroid": return atualizacoes(p.optJSONObject(0));
            case "GetJSONListaCategor":            return lista("categorias");
            case "GetJSONListaCidades":            return lista("cidades");
            case "GetJSONListaCliExpositores":     return lista("clientesExpositores");
            case "GetJSONListaClientePromotor":    return filtrar(lista("clientes"), "COD_VEN", p.optString(0));
            case "GetJSONListaColetaPrecos":       return lista("coletasPreco");
            case "GetJSONEmpresasLogos":           return lista("logos");
            case "GetJSONListaEmpresas":           return lista("empresas");
            case "GetJSONListaExpositores":        return lista("expositores");
            case "GetJSONListaFormaPagamatos":     return lista("formasPagamento");
            case "GetJSONListaFornecedores":       return lista("fornecedores");
            case "GetJSONListaGrupos":             return lista("gruposProduto");
            case "GetJSONListaGrupoClientes":      return lista("gruposCliente");
            case "GetArquivo":                     return arquivo(p.getString(0));
            case "GetJSONInformacoesPromotor":     return informacoesPromotor(p.optString(0));
            case "GetJSONListaMarcas":             return lista("marcas");
            case "GetJSONListaProdutos":           return lista("produtos");
            case "GetJsonListaTags":               return lista("tags");
            case "GetJSONListaTag_forn":           return lista("tagsFornecedor");
            case "GetJSONListaTipoPagamentos":     return lista("tiposPagamento");
            case "GetJSONListaPromotores":         return lista("promotores");
            case "GetJSONListaVendasPromotor":
                return vendas(p.getString(0), p.getString(1), p.optString(2), p.getInt(3));
            case "GetJSONListaVisitas":            return filtrar(lista("visitas"), "COD_VEN", p.optString(0));
            case "GetJSONListaVisitasTipo":        return lista("tiposVisita");
            case "SetJSONClientePromotoria":       return gravarCliente(p.getJSONObject(0));
            case "SetJSONVisita":                  return gravarVisita(p.getJSONObject(0));
            case "ArquivoExiste":
                return new File(pastaArquivos, nomeBase(p.getString(0))).isFile() ? "S" : "N";
            case "SetArquivo":                     return gravarArquivo(p.getJSONObject(0), p.getString(1));
            case "SetJSONErro":                    return gravarErro(p.getJSONObject(0));
            default:
                throw new MetodoDesconhecido(metodo);
        }
    }

    /**
     * Entries for the APP sent, newer than the VERSAO_APP sent when both sides give one.
     */
    private JSONArray atualizacoes(JSONObject info) {
        JSONArray resultado = new JSONArray();
        String app = info == null ? null : texto(info, "APP");
        JSONArray todas = lista("atualizacoes");
        for (int i = 0; i < todas.length(); i++) {
            JSONObject atualizacao = todas.optJSONObject(i);
            if (app == null || !app.equals(texto(atualizacao, "APP"))) {
                continue;
            }
            if (info.has("VERSAO_APP") && atualizacao.has("VERSAO_APP")
                    && atualizacao.optInt("VERSAO_APP") <= info.optInt("VERSAO_APP")) {
                continue;
            }
            resultado.put(atualizacao);
        }
        return resultado;
    }

    /**
     * Sales of the promoter and company whose DT_PEDIDO (dd/MM/yyyy HH:mm:ss) falls on a day from
     * dataInicial to dataFinal (both MM/dd/yyyy), bounds included.
     */
    private JSONArray vendas(String dataInicial, String dataFinal, String codPromotor, int codEmpresa) {
        LocalDate inicio = LocalDate.parse(dataInicial, DATA_EUA);
        LocalDate fim = LocalDate.parse(dataFinal, DATA_EUA);
        JSONArray resultado = new JSONArray();
        JSONArray todas = lista("vendas");
        for (int i = 0; i < todas.length(); i++) {
            JSONObject venda = todas.optJSONObject(i);
            LocalDate dia = LocalDate.parse(texto(venda, "DT_PEDIDO").substring(0, 10), DATA_BR);
            if (codPromotor.equals(texto(venda, "COD_VEN")) && venda.optInt("COD_EMP") == codEmpresa
                    && !dia.isBefore(inicio) && !dia.isAfter(fim)) {
                resultado.put(venda);
            }
        }
        return resultado;
    }

    /**
     * Counters of the promoter's visits (COD_VEN), not deleted, by DATA_AGENDAMENTO: scheduled
     * ones, and finalised ones (and their distinct clients) today, this week and this month.
     */
    private JSONObject informacoesPromotor(String codPromotor) throws JSONException {
        LocalDate hoje = LocalDate.now();
        LocalDate inicioSemana = hoje.with(TemporalAdjusters.previousOrSame(
                WeekFields.of(Locale.getDefault()).getFirstDayOfWeek()));
        LocalDate fimSemana = inicioSemana.plusDays(6);
        int agendadas = 0, finalizadasHoje = 0, finalizadasSemana = 0, finalizadasMes = 0;
        Set<String> clientesHoje = new HashSet<>(), clientesSemana = new HashSet<>(), clientesMes = new HashSet<>();
        JSONArray visitas = filtrar(lista("visitas"), "COD_VEN", codPromotor);
        for (int i = 0; i < visitas.length(); i++) {
            JSONObject visita = visitas.optJSONObject(i);
            if ("S".equals(texto(visita, "EXCLUIDO"))) {
                continue;
            }
            if ("AGENDADO".equals(texto(visita, "STATUS"))) {
                agendadas++;
            }
            if (!"FINALIZADO".equals(texto(visita, "STATUS")) || texto(visita, "DATA_AGENDAMENTO") == null) {
                continue;
            }
            LocalDate dia = LocalDate.parse(texto(visita, "DATA_AGENDAMENTO"), DATA_BR);
            String cliente = texto(visita, "COD_CLI");
            if (dia.equals(hoje)) {
                finalizadasHoje++;
                clientesHoje.add(cliente);
            }
            if (!dia.isBefore(inicioSemana) && !dia.isAfter(fimSemana)) {
                finalizadasSemana++;
                clientesSemana.add(cliente);
            }
            if (dia.getYear() == hoje.getYear() && dia.getMonth() == hoje.getMonth()) {
                finalizadasMes++;
                clientesMes.add(cliente);
            }
        }
        clientesHoje.remove(null);
        clientesSemana.remove(null);
        clientesMes.remove(null);
        JSONObject resultado = new JSONObject();
        resultado.put("TOTAL_AGENDADO", agendadas);
        resultado.put("TOTAL_FINALIZADO", finalizadasMes);
        resultado.put("TOTAL_FINALIZADO_HOJE", finalizadasHoje);
        resultado.put("TOTAL_FINALIZADO_SEMANA", finalizadasSemana);
        resultado.put("TOTAL_CLIENTES_HOJE", clientesHoje.size());
        resultado.put("TOTAL_CLIENTES_SEMANA", clientesSemana.size());
        resultado.put("TOTAL_CLIENTES_MES", clientesMes.size());
        return resultado;
    }

    /**
     * A provisional client (COD_CLI above 90000, or none) gets the next free code below 90001;
     * any other code is kept. The client is stored, in the list form, under that code.
     */
    private String gravarCliente(JSONObject cliente) throws JSONException {
        JSONArray clientes = lista("clientes");
        String codigo = texto(cliente, "COD_CLI");
        int numero = inteiro(codigo);
        if (numero > 90000 || numero <= 0) {
            int maior = 0;
            for (int i = 0; i < clientes.length(); i++) {
                int existente = inteiro(texto(clientes.optJSONObject(i), "COD_CLI"));
                if (existente <= 90000 && existente > maior) {
                    maior = existente;
                }
            }
            codigo = String.format("%05d", maior + 1);
            cliente.put("COD_CLI", codigo);
        }
        converterDataHora(cliente, "DATA_INC");
        substituir(clientes, "COD_CLI", cliente);
        return codigo;
    }

    /**
     * A visit without a positive CODIGO gets the next code; an existing one is replaced. Images
     * get a CODIGO (kept by CAMINHO from the stored copy) and the visit's code in ID_VISITA.
     */
    private String gravarVisita(JSONObject visita) throws JSONException {
        JSONArray visitas = lista("visitas");
        String codigo = texto(visita, "CODIGO");
        if (inteiro(codigo) <= 0) {
            codigo = String.valueOf(maiorCodigo(visitas, "CODIGO") + 1);
            visita.put("CODIGO", codigo);
        }
        if (!visita.has("COD_PRO")) {
            visita.put("COD_PRO", visita.opt("COD_VEN"));
        }
        converterDataHora(visita, "DATA_CADASTRO");
        converterDataHora(visita, "DATA_ALTERACAO");

        JSONArray imagens = visita.optJSONArray("IMAGENS");
        if (imagens != null) {
            JSONObject anterior = procurar(visitas, "CODIGO", codigo);
            JSONArray imagensAnteriores = anterior == null ? null : anterior.optJSONArray("IMAGENS");
            int maiorImagem = 0;
            for (int i = 0; i < visitas.length(); i++) {
                JSONArray outras = visitas.optJSONObject(i).optJSONArray("IMAGENS");
                if (outras != null) {
                    maiorImagem = Math.max(maiorImagem, maiorCodigo(outras, "CODIGO"));
                }
            }
            for (int i = 0; i < imagens.length(); i++) {
                JSONObject imagem = imagens.optJSONObject(i);
                if (inteiro(texto(imagem, "CODIGO")) <= 0) {
                    JSONObject imagemAnterior = imagensAnteriores == null ? null
                            : procurar(imagensAnteriores, "CAMINHO", texto(imagem, "CAMINHO"));
                    imagem.put("CODIGO", imagemAnterior != null ? texto(imagemAnterior, "CODIGO")
                            : String.valueOf(++maiorImagem));
                }
                imagem.put("ID_VISITA", Integer.parseInt(codigo));
                if (!(imagem.opt("NOTA") instanceof Number)) {
                    imagem.remove("NOTA");
                }
                converterDataHora(imagem, "DATA_CADASTRO");
                converterDataHora(imagem, "DATA_ALTERACAO");
            }
        }
        substituir(visitas, "CODIGO", visita);
        return codigo;
    }

    private String gravarErro(JSONObject erro) throws JSONException {
        JSONArray erros = lista("erros");
        int codigo = inteiro(texto(erro, "CODIGO"));
        if (codigo <= 0) {
            codigo = maiorCodigo(erros, "CODIGO") + 1;
        }
        erro.put("CODIGO", String.valueOf(codigo));
        substituir(erros, "CODIGO", erro);
        return String.valueOf(codigo);
    }

    /**
     * Decodes the base64 "buffer" (line breaks allowed) and writes it under the file's base name.
     * False when "size" does not match the decoded length.
     */
    private boolean gravarArquivo(JSONObject arquivo, String nome) throws JSONException, IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(arquivo.getString("buffer"));
        if (arquivo.has("size") && arquivo.getInt("size") != bytes.length) {
            return false;
        }
        Files.write(new File(pastaArquivos, nomeBase(nome)).toPath(), bytes);
        return true;
    }

    private String arquivo(String caminho) throws IOException {
        File arquivo = new File(pastaArquivos, nomeBase(caminho));
        if (!arquivo.isFile()) {
            throw new IOException("Arquivo não encontrado: " + caminho);
        }
        return Base64.getEncoder().encodeToString(Files.readAllBytes(arquivo.toPath()));
    }

    private JSONArray lista(String nome) {
        JSONArray lista = dados.optJSONArray(nome);
        if (lista == null) {
            lista = new JSONArray();
            try {
                dados.put(nome, lista);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return lista;
    }

    private static JSONArray filtrar(JSONArray lista, String campo, String valor) {
        JSONArray resultado = new JSONArray();
        for (int i = 0; i < lista.length(); i++) {
            JSONObject item = lista.optJSONObject(i);
            if (valor != null && valor.equals(texto(item, campo))) {
                resultado.put(item);
            }
        }
        return resultado;
    }

    private static JSONObject procurar(JSONArray lista, String campo, String valor) {
        for (int i = 0; i < lista.length(); i++) {
            JSONObject item = lista.optJSONObject(i);
            if (valor != null && valor.equals(texto(item, campo))) {
                return item;
            }
        }
        return null;
    }

    private static void substituir(JSONArray lista, String campo, JSONObject novo) throws JSONException {
        for (int i = 0; i < lista.length(); i++) {
            if (texto(novo, campo).equals(texto(lista.optJSONObject(i), campo))) {
                lista.put(i, novo);
                return;
            }
        }
        lista.put(novo);
    }

    private static int maiorCodigo(JSONArray lista, String campo) {
        int maior = 0;
        for (int i = 0; i < lista.length(); i++) {
            maior = Math.max(maior, inteiro(texto(lista.optJSONObject(i), campo)));
        }
        return maior;
    }

    /**
     * "dd/MM/yyyy HH:mm", as the app sends dates, becomes "yyyy-MM-dd HH:mm:ss", as it reads them.
     */
    private static void converterDataHora(JSONObject objeto, String campo) throws JSONException {
        String valor = texto(objeto, campo);
        if (valor != null && valor.matches("\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}")) {
            LocalDateTime dataHora = LocalDateTime.parse(valor, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
            objeto.put(campo, dataHora.format(DATA_HORA_BANCO));
        }
    }

    private static String texto(JSONObject objeto, String campo) {
        Object valor = objeto == null ? null : objeto.opt(campo);
        return valor == null || JSONObject.NULL.equals(valor) ? null : valor.toString();
    }

    private static int inteiro(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The last part of a path, with either separator; the files folder is flat.
     */
    private static String nomeBase(String caminho) {
        String nome = caminho.substring(Math.max(caminho.lastIndexOf('/'), caminho.lastIndexOf('\\')) + 1);
        if (nome.isEmpty() || nome.equals(".") || nome.equals("..")) {
            throw new IllegalArgumentException("Nome de arquivo inválido: " + caminho);
        }
        return nome;
    }

    private static String resolverDatas(String texto) {
        Matcher encontrado = DATA_RELATIVA.matcher(texto);
        StringBuffer resultado = new StringBuffer();
        while (encontrado.find()) {
            long dias = encontrado.group(1) == null ? 0 : Long.parseLong(encontrado.group(1));
            DateTimeFormatter formato = encontrado.group(2) == null ? DATA_BR
                    : DateTimeFormatter.ofPattern(encontrado.group(2));
            encontrado.appendReplacement(resultado,
                    Matcher.quoteReplacement(LocalDate.now().plusDays(dias).format(formato)));
        }
        encontrado.appendTail(resultado);
        return resultado.toString();
    }

    private static class MetodoDesconhecido extends Exception {
        MetodoDesconhecido(String metodo) {
            super("Método desconhecido: " + metodo);
        }
    }
}
