/*
 * Holds the REST endpoint URLs, each formed by appending a resource path to one shared base.
 */
package br.com.dravotec.sgicrm.comunicacao;

public final class Rotas {
    /**
     * The routes are computed once when the class loads, so reassigning BASE later leaves them
     * unchanged.
     */
    private static String BASE = "http://192.168.1.109:83/api/v2/";
    public static String CLIENTE_GET = BASE+"clientes/all";
    public static String GRUPO_CLIENTE_GET= BASE+"grupos-clientes/all";
    public static String CIDADE_GET= BASE+"cidades/all";
    public static String PRODUTOS_GET= BASE+"produtos/all";
    public static String FORNECEDORES_GET= BASE+"fornecedores/all";
    public static String VISITAS_GET= BASE+"visitas/all";
    public static String TAGS_GET= BASE+"tags/all";
}
