/*
 * Fixed string keys shared across screens, so the code that writes a value and the code that reads
 * it use the same spelling; all eleven values are distinct.
 */
package br.com.dravotec.sgicrm.validacoes;

public class ActivityKeys {

    public static final String NOVA_VISITA = "novaVisita";
    public static final String VISITA = "visita";
    public static final String EDITAR = "editar";
    public static final String APENAS_VISUALIZACAO = "apenasVis";
    public static final String CRASH = "crash";
    /**
     * The value's mixed casing must be matched exactly, which using the constant guarantees.
     */
    public static final String COD_CLI = "codCLi";
    public static final String DATA = "data";
    public static final String AGENDA = "agenda";
    public static final String ID_AGENDA = "idAgenda";
    public static final String ID_VISITA = "idVisita";
    public static final String IMAGEM = "imagem";

}
