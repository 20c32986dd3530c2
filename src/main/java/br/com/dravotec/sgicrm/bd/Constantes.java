/*
 * Defines, as string constants, the SQL used against a local SQLite database. Each table gets a
 * name constant, one constant per column, a CREATE TABLE string built from those constants, and
 * for many tables a DELETE FROM string that empties it. The seed INSERT strings and every DELETE,
 * SELECT or INSERT that names a table succeed only after that table's CREATE string has run on the
 * database. Many column texts, such as DESCRICAO, CODIGO, SINCRONIZADO, COD_EMP and COD_CLI, recur
 * across tables, and that shared name is the only thing linking them, since no FOREIGN KEY clause
 * appears anywhere.
 */
package br.com.dravotec.sgicrm.bd;

/**
 * The static final String fields here are all compile-time constants, including the concatenated
 * CREATE, INSERT and DELETE strings, so the compiler copies their text into every class that uses
 * them. After renaming a table or column here, those classes must be recompiled or they keep
 * sending the old SQL. A new column also needs a new line inside the matching CREATE string.
 * CREATE TABLE does not alter a table that already exists, so a database created earlier keeps its
 * old columns until it is altered or rebuilt.
 */
public final class Constantes
{
	/**
	 * Values for the TEXT columns named SINCRONIZADO in VISITA, IMAGEM, TAG, CLIENTES, ERRO,
	 * VISITA_DESPESA, VISITA_EXPOSITOR and the COLETA tables. SQLite compares text with binary
	 * collation by default, so a stored lowercase 's' or an integer 1 matches neither constant.
	 */
	public static final String SINCRONIZADO = "S";
	public static final String NAO_SINCRONIZADO = "N";

	/**
	 * The row with ID_CONFIGURACAO 1 that INSERT_TABELA_CONFIGURACAOS writes lives in this table.
	 * APAGAR_TABELA_CONFIGURACAOS empties it.
	 */
	public static final String TBL_CONFIGURACOES = "CONFIGURACAO";
        
	/**
	 * Column texts for the USUARIOS table built by CRIAR_TABELA_USARIO. That CREATE lists APELIDO
	 * before SENHA and TIPO, unlike the order of these constants, so code that reads columns by
	 * position, for example after SELECT *, must follow the CREATE order. COD_FUNC is declared
	 * TEXT NOT NULL PRIMARY KEY, so each row needs a distinct non-null code, and '7' and '07'
	 * count as two different codes.
	 */
	public static final String USUARIO_COD_FUNC = "COD_FUNC";
        public static final String USUARIO_NOME_FUNC = "NOME_FUNC";
        public static final String USUARIO_TIPO = "TIPO";
        /**
         * The same text, SENHA, is also the CONFIGURACAO_SENHA column. The two constants share
         * their text but point to columns in different tables, so a query joining USUARIOS and
         * CONFIGURACAO must qualify SENHA.
         */
        public static final String USUARIO_SENHA = "SENHA";    
        public static final String USUARIO_APELIDO = "APELIDO";
        /**
         * The three visit totals carry a trailing 2 in their column text, while the weekly total
         * and the three client totals do not. Code must use these constants rather than derive
         * column names from field names: USUARIO_TOTAL_VISITAS_AGENDADAS selects
         * TOTAL_VISITAS_AGENDADAS2.
         */
        public static final String USUARIO_TOTAL_VISITAS_AGENDADAS = "TOTAL_VISITAS_AGENDADAS2";
        public static final String USUARIO_TOTAL_VISITAS_FINALIZADAS = "TOTAL_VISITAS_FINALIZADAS2";  
        public static final String USUARIO_TOTAL_VISITAS_FINALIZADAS_HOJE = "TOTAL_VISITAS_FINALIZADAS_HOJE2";
        public static final String USUARIO_TOTAL_VISITAS_FINALIZADAS_SEMANA = "TOTAL_VISITAS_FINALIZADAS_SEMANA";
        /**
         * Declared INTEGER in USUARIOS, so INTEGER affinity stores the text '7' as the integer 7.
         * Text that is not a well-formed number, such as '7a', stays text.
         */
        public static final String USUARIO_TOTAL_CLIENTES_HOJE = "TOTAL_CLIENTES_HOJE";
        public static final String USUARIO_TOTAL_CLIENTES_SEMANA = "TOTAL_CLIENTES_SEMANA";    
        public static final String USUARIO_TOTAL_CLIENTES_MES = "TOTAL_CLIENTES_MES";
        public static final String USUARIO_ID_SUPERVISOR = "ID_SUPERVISOR";
        
	/**
	 * ID_CONFIGURACAO is an INTEGER PRIMARY KEY without AUTOINCREMENT. In SQLite it is therefore
	 * an alias for the rowid, and the seed row takes the explicit value 1 rather than a generated
	 * one.
	 */
	public static final String CONFIGURACAO_ID = "ID_CONFIGURACAO";
	public static final String CONFIGURACAO_TIPO_MAPA = "TIPO_MAPA";
	public static final String CONFIGURACAO_TIPO_LISTA = "TIPO_LISTA";
	public static final String CONFIGURACAO_TIPO_DESCONTO = "TIPO_DESCONTO";
	public static final String CONFIGURACAO_TIPO_TECLADO = "TIPO_TECLADO";
	public static final String CONFIGURACAO_TIPO_IMPRESSAO = "TIPO_IMPRESSAO";
	/**
	 * The column text is CHAVE_PES_ADD_PROD, with ADD, while the constant name says ADC. SQL built
	 * from the constant always uses the ADD spelling.
	 */
	public static final String CONFIGURACAO_CHAVE_PES_ADC_PROD = "CHAVE_PES_ADD_PROD";
	public static final String CONFIGURACAO_EMAIL = "EMAIL";
	public static final String CONFIGURACAO_SENHA = "SENHA";
	public static final String CONFIGURACAO_HOST = "HOST";
        /**
         * IP_SECUNDARIO, IP_SGI, ULTIMO_IP, ENVIAR_RELATORIO and the three NGROK columns appear in
         * CRIAR_TABELA_CONFIGURACOES but not in the seed INSERT. None of them has a DEFAULT
         * clause, so the seeded row holds NULL in each one until something updates it.
         */
        public static final String CONFIGURACAO_IP_SECUNDARIO = "IP_SECUNDARIO";
        public static final String CONFIGURACAO_IP_SGI = "IP_SGI";
        public static final String CONFIGURACAO_ULTIMO_IP = "ULTIMO_IP";
        public static final String CONFIGURACAO_ENVIAR_RELATORIO = "ENVIAR_RELATORIO";
        /**
         * PORTA is declared TEXT, so a value 8080 is stored as the text '8080'. Ordering by the
         * column is character order, which puts '8080' before '90'.
         */
        public static final String CONFIGURACAO_PORTA = "PORTA";
	public static final String CONFIGURACAO_FOTO = "FOTO";
	/**
	 * The seed writes the text 00/00/00 00:00:00 into this TEXT column, so a freshly seeded row is
	 * not NULL here. A test for IS NULL does not pick out a row that has never been updated.
	 */
	public static final String CONFIGURACAO_DATA_SINCRO = "DATA_SINCRO";
	/**
	 * Apart from the key, VISITA_DISTANCIA_MAXIMA and NR_REGISTROS are the only INTEGER columns in
	 * CONFIGURACAO, and the seed gives them 60 and 50. Every other configuration column is TEXT.
	 */
	public static final String CONFIGURACAO_VISITA_DISTANCIA_MAXIMA = "VISITA_DISTANCIA_MAXIMA";
	/**
	 * The seed stores a lowercase 'n' here and a lowercase 's' in TABELA. These differ in case
	 * from SINCRONIZADO and NAO_SINCRONIZADO, so comparing the seeded values with those constants
	 * finds no match.
	 */
	public static final String CONFIGURACAO_VISITA_BAIXAR_IMAGENS = "VISITA_BAIXAR_IMAGENS";
	public static final String CONFIGURACAO_TABELA = "TABELA";
        public static final String CONFIGURACAO_NR_REGISTROS ="NR_REGISTROS";
        public static final String CONFIGURACAO_NGROK_ATIVO = "NGROK_ATIVO";
        public static final String CONFIGURACAO_NGROK_URL_WS = "NGROK_URL_WS";
        public static final String CONFIGURACAO_NGROK_URL_BI = "NGROK_URL_BI";   
        /**
         * The column text is IP_SERVIDOR. It is the last column in both CRIAR_TABELA_CONFIGURACOES
         * and the seed INSERT, where it receives 'NT'.
         */
        public static final String CONFIGURACAO_IP = "IP_SERVIDOR";
		
	/**
	 * Seeds the CONFIGURACAO row. The column list names 18 columns and VALUES gives 18 values in
	 * the same positions: ID_CONFIGURACAO gets 1, TIPO_MAPA 'normal', TIPO_LISTA 'lista',
	 * TIPO_DESCONTO 'percentual', TIPO_TECLADO 'aplicacao', TIPO_IMPRESSAO 'descricao',
	 * VISITA_DISTANCIA_MAXIMA 60 and NR_REGISTROS 50. A column added to one list without a value
	 * at the same position in the other makes SQLite reject the statement. Because 1 is the
	 * primary key, a second run fails on the duplicate key unless APAGAR_TABELA_CONFIGURACAOS has
	 * emptied the table first.
	 */
	public static final String INSERT_TABELA_CONFIGURACAOS = "INSERT INTO "+TBL_CONFIGURACOES+"("+CONFIGURACAO_ID+",'"+CONFIGURACAO_TIPO_MAPA+"','"+CONFIGURACAO_TIPO_LISTA+"','"+CONFIGURACAO_TIPO_DESCONTO+"','"+CONFIGURACAO_TIPO_TECLADO+"','"+CONFIGURACAO_TIPO_IMPRESSAO+"','"+CONFIGURACAO_CHAVE_PES_ADC_PROD+"','"+CONFIGURACAO_EMAIL+"','"+CONFIGURACAO_SENHA+"','"+CONFIGURACAO_HOST+"','"+CONFIGURACAO_PORTA+"','"+CONFIGURACAO_FOTO+"','"+CONFIGURACAO_DATA_SINCRO+"','"+CONFIGURACAO_TABELA+"','"+CONFIGURACAO_VISITA_DISTANCIA_MAXIMA+"','"+CONFIGURACAO_VISITA_BAIXAR_IMAGENS+"',"+CONFIGURACAO_NR_REGISTROS+",'"+CONFIGURACAO_IP+"')VALUES (1,'normal','lista','percentual','aplicacao','descricao','','','','','','','00/00/00 00:00:00','s',60,'n',50,'NT')";
	/**
	 * Creates CONFIGURACAO with 25 columns. There is no IF NOT EXISTS, so running it when the
	 * table already exists raises an error instead of being skipped. The seed INSERT names its
	 * columns, so the different column order here does not affect it, but the seed can only run
	 * after this statement.
	 */
	public static final String CRIAR_TABELA_CONFIGURACOES = "CREATE TABLE " + TBL_CONFIGURACOES + "(" + 
												CONFIGURACAO_ID + " INTEGER PRIMARY KEY ,"+
												CONFIGURACAO_TIPO_MAPA + " TEXT ," +
												CONFIGURACAO_TIPO_LISTA + " TEXT ," +
												CONFIGURACAO_TIPO_DESCONTO + " TEXT ," +
												CONFIGURACAO_TIPO_TECLADO + " TEXT ," +
												CONFIGURACAO_TIPO_IMPRESSAO + " TEXT ," +
												CONFIGURACAO_CHAVE_PES_ADC_PROD + " TEXT ," +
												CONFIGURACAO_EMAIL + " TEXT ," +
												CONFIGURACAO_SENHA + " TEXT ," +
												CONFIGURACAO_HOST + " TEXT ," +
                                                                                                CONFIGURACAO_IP_SECUNDARIO + " TEXT ," + 
                                                                                                CONFIGURACAO_IP_SGI + " TEXT ," + 
                                                                                                CONFIGURACAO_ULTIMO_IP + " TEXT ," + 
												CONFIGURACAO_PORTA + " TEXT ," +
												CONFIGURACAO_FOTO + " TEXT ," +
												CONFIGURACAO_DATA_SINCRO + " TEXT ," +
                                                                                                CONFIGURACAO_VISITA_DISTANCIA_MAXIMA + " INTEGER ," +
												CONFIGURACAO_VISITA_BAIXAR_IMAGENS + " TEXT ," +
                                                                                                CONFIGURACAO_TABELA + " TEXT ," +
                                                                                                CONFIGURACAO_ENVIAR_RELATORIO + " TEXT ," +
                                                                                                CONFIGURACAO_NR_REGISTROS + " INTEGER ," +
                                                                                                CONFIGURACAO_NGROK_ATIVO + " TEXT ," +
                                                                                                CONFIGURACAO_NGROK_URL_WS + " TEXT ," +
                                                                                                CONFIGURACAO_NGROK_URL_BI + " TEXT ," +
                                                                                                CONFIGURACAO_IP + " TEXT )";


	//VISITA //////////////////////////////////////////////////////////////////////////////////////////////
	public static final String TBL_VISITA = "VISITA";
	/**
	 * Column texts for VISITA. Several of them, such as CODIGO, DESCRICAO, STATUS, COD_CLI,
	 * COD_EMP, SINCRONIZADO and DATA_CADASTRO, have the same text as columns in other tables. A
	 * join that mentions one of them must prefix it with the table name, or SQLite reports an
	 * ambiguous column name.
	 */
	public static final String VISITA_ID = "ID_VISITA";
	public static final String VISITA_CODIGO = "CODIGO";
	public static final String VISITA_DESCRICAO = "DESCRICAO";
	/**
	 * Declared TIMESTAMP, which SQLite gives NUMERIC affinity, as it does DATE and DATETIME
	 * elsewhere in this class. A formatted date-time string stays text and a count of seconds
	 * stays an integer. SQLite sorts every number before every text value, so all writers must use
	 * one form or ORDER BY and range tests mix the two groups.
	 */
	public static final String VISITA_DATA_HORA_INI = "DATA_HORA_INI";
	public static final String VISITA_DATA_HORA_FIM = "DATA_HORA_FIM";
        public static final String VISITA_DATA_AGENDAMENTO = "DATA_AGENDAMENTO";
	/**
	 * Coordinates are REAL, held as separate latitude and longitude columns for the INI and FIM
	 * points, next to DISTANCIA_INI and DISTANCIA_FIM. REAL affinity stores an integer 10 as 10.0.
	 */
	public static final String VISITA_LATITUDE_INI = "LATITUDE_INI";
	public static final String VISITA_LATITUDE_FIM = "LATITUDE_FIM";
	public static final String VISITA_LONGITUDE_INI = "LONGITUDE_INI";
	public static final String VISITA_LONGITUDE_FIM = "LONGITUDE_FIM";
	public static final String VISITA_STATUS = "STATUS";
	public static final String VISITA_OBSERVACOES = "OBSERVACOES";
	/**
	 * Holds the CLIENTES key as TEXT, the same type as CLIENTES.COD_CLI. A join therefore compares
	 * text with text, and a code such as '00123' keeps its leading zeros on both sides.
	 */
	public static final String VISITA_COD_CLI = "COD_CLI";
	public static final String VISITA_GPS_INFO = "GPS_INFO";
	public static final String VISITA_ATIVO = "ATIVO";
	public static final String VISITA_DISTANCIA_INI = "DISTANCIA_INI";
	public static final String VISITA_DISTANCIA_FIM = "DISTANCIA_FIM";
	public static final String VISITA_SINCRONIZADO = "SINCRONIZADO";
	/**
	 * INTEGER, matching EMPRESA.COD_EMP, which is also INTEGER. Unlike COD_CLI and COD_VEN beside
	 * it, a value written as '05' is stored as 5.
	 */
	public static final String VISITA_COD_EMP = "COD_EMP";
	public static final String VISITA_COD_VEN = "COD_VEN";
	public static final String VISITA_CANCELADO_COD_FUNC = "CANCELADO_COD_FUNC";
	public static final String VISITA_CANCELADO_DESCRICAO = "CANCELADO_DESCRICAO";
	public static final String VISITA_CANCELADO_DATA_HORA = "CANCELADO_DATA_HORA";
        /**
         * The constant names say DATA_HORA, but the column texts are DATA_CADASTRO and
         * DATA_ALTERACAO. IMAGEM uses the same two texts, so a join of VISITA and IMAGEM must
         * qualify them.
         */
        public static final String VISITA_DATA_HORA_CADASTRO = "DATA_CADASTRO";
        public static final String VISITA_DATA_HORA_ALTERACAO = "DATA_ALTERACAO";
	public static final String VISITA_COD_FUNC_CADASTRO = "COD_FUNC_CADASTRO";
	public static final String VISITA_COD_FUNC_ALTERACAO = "COD_FUNC_ALTERACAO";
	/**
	 * The column text is COD_PRO, which differs from the COD_PROD used by PRODUTOS and VENDA_ITN.
	 * A join to PRODUTOS must pair VISITA.COD_PRO with PRODUTOS.COD_PROD explicitly, because
	 * NATURAL JOIN or USING would not connect them.
	 */
	public static final String VISITA_COD_PRO = "COD_PRO";
        /**
         * Carries a VISITA_TIPOS.ID value. No FOREIGN KEY ties the two, so an ID with no matching
         * VISITA_TIPOS row is accepted and an inner join then drops that VISITA row.
         */
        public static final String VISITA_ID_VISITA_TIPO = "ID_VISITA_TIPO";
        public static final String VISITA_EXCLUIDO = "EXCLUIDO";
 
	/**
	 * ID_VISITA is INTEGER PRIMARY KEY AUTOINCREMENT. SQLite hands out one more than the largest
	 * key ever issued, tracks it in sqlite_sequence and never reuses a key, even after rows are
	 * deleted. Like most CREATE strings here it has no IF NOT EXISTS.
	 */
	public static final String CRIAR_TABELA_VISITA = "CREATE TABLE " + TBL_VISITA + "(" +
										VISITA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
										VISITA_CODIGO + " TEXT ," +
										VISITA_DESCRICAO + " TEXT ," +
										VISITA_DATA_HORA_INI + " TIMESTAMP ," +
										VISITA_DATA_HORA_FIM + " TIMESTAMP ," +
                                                                                VISITA_DATA_AGENDAMENTO + " DATE ," +
										VISITA_LATITUDE_INI + " REAL ," +
										VISITA_LATITUDE_FIM + " REAL ," +
										VISITA_LONGITUDE_INI + " REAL ," +
										VISITA_LONGITUDE_FIM + " REAL ," +
										VISITA_STATUS + " TEXT ," +
										VISITA_OBSERVACOES + " TEXT ," +
										VISITA_COD_CLI + " TEXT ," +
										VISITA_GPS_INFO + " TEXT ," +
										VISITA_ATIVO + " TEXT ," +
										VISITA_DISTANCIA_INI + " REAL ," +
										VISITA_DISTANCIA_FIM + " REAL ," +
										VISITA_SINCRONIZADO + " TEXT ," +
										VISITA_COD_EMP + " INTEGER ," +
										VISITA_COD_VEN + " TEXT ," +
										VISITA_CANCELADO_COD_FUNC + " TEXT ," +
										VISITA_CANCELADO_DESCRICAO + " TEXT ," +
										VISITA_CANCELADO_DATA_HORA + " TIMESTAMP ," +
										VISITA_DATA_HORA_CADASTRO + " TIMESTAMP ," +
                                                                                VISITA_DATA_HORA_ALTERACAO + " TIMESTAMP ," +
										VISITA_COD_FUNC_CADASTRO + " TEXT ," +
                                                                                VISITA_COD_FUNC_ALTERACAO + " TEXT ," +
										VISITA_COD_PRO + " TEXT ," +
                                                                                VISITA_ID_VISITA_TIPO + " INTEGER," +
                                                                                VISITA_EXCLUIDO + " TEXT )";


        //IMAGEM 
        public static final String TBL_IMAGEM = "IMAGEM";
        /**
         * Column texts for IMAGEM. ID_VISITA has the same text and INTEGER type as
         * VISITA.ID_VISITA, so USING (ID_VISITA) joins the two. No FOREIGN KEY is declared, so
         * deleting VISITA rows leaves their IMAGEM rows in place.
         */
        public static final String IMAGEM_ID = "ID_IMAGEM";
        public static final String IMAGEM_CODIGO = "CODIGO";
        public static final String IMAGEM_DESCRICAO = "DESCRICAO";
        public static final String IMAGEM_CAMINHO = "CAMINHO";
        public static final String IMAGEM_TAGS = "TAGS";
        public static final String IMAGEM_ID_VISITA = "ID_VISITA";
        public static final String IMAGEM_SINCRONIZADO = "SINCRONIZADO";
        /**
         * NOTA is REAL, so an integer 4 is stored and read back as 4.0.
         */
        public static final String IMAGEM_NOTA = "NOTA";
        public static final String IMAGEM_DATA_HORA_CADASTRO = "DATA_CADASTRO";
        public static final String IMAGEM_DATA_HORA_ALTERACAO = "DATA_ALTERACAO";
        public static final String IMAGEM_COD_FUNC_CADASTRO = "COD_FUNC_CADASTRO";
        public static final String IMAGEM_COD_FUNC_ALTERACAO = "COD_FUNC_ALTERACAO";
        public static final String IMAGEM_APROVADO = "APROVADO";
        
        /**
         * Uses the same AUTOINCREMENT key scheme as VISITA. APAGAR_TABELA_IMAGEM removes the rows
         * but not the counter, so if the highest ID ever issued was 120, the next IMAGEM row gets
         * 121.
         */
        public static final String CRIAR_TABELA_IMAGEM = "CREATE TABLE " + TBL_IMAGEM + "(" +
                                                                                IMAGEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                                IMAGEM_CODIGO + " TEXT ," +
                                                                                IMAGEM_DESCRICAO + " TEXT ," +
                                                                                IMAGEM_CAMINHO + " TEXT ," +
                                                                                IMAGEM_TAGS + " TEXT ," +
                                                                                IMAGEM_ID_VISITA + " INTEGER ," +
                                                                                IMAGEM_SINCRONIZADO + " TEXT ," +
                                                                                IMAGEM_NOTA + " REAL ," +
                                                                                IMAGEM_DATA_HORA_CADASTRO + " TIMESTAMP ," +
                                                                                IMAGEM_DATA_HORA_ALTERACAO + " TIMESTAMP ," +
                                                                                IMAGEM_COD_FUNC_CADASTRO + " TEXT ," +
                                                                                IMAGEM_COD_FUNC_ALTERACAO + " TEXT ," +
                                                                                IMAGEM_APROVADO + " TEXT )";
	//FORNECEDORES
	public static final String TBL_FORNECEDORES = "FORNECEDORES";
	/**
	 * COD_FORN is a TEXT primary key, so '7' and '07' are two distinct rows. PRODUTOS.COD_FORN and
	 * TAG_FORN.COD_FORN are TEXT too and must match the stored text exactly for an equality join
	 * to pair them.
	 */
	public static final String FORNECEDOR_COD = "COD_FORN";
	public static final String FORNECEDOR_FANTASIA = "NOME_FAN";
	public static final String FORNECEDOR_RAZAO_SOC = "RAZAO_SOC";

	/**
	 * The table has three columns in the order COD_FORN, NOME_FAN, RAZAO_SOC. Its rows are removed
	 * with APAGAR_TABELA_FORNECEDORES, and the table itself stays.
	 */
	public static final String CRIAR_TABELA_FORNECEDORES = "CREATE TABLE " + TBL_FORNECEDORES + "(" + 
															FORNECEDOR_COD + " TEXT PRIMARY KEY ," + 
															FORNECEDOR_FANTASIA + " TEXT, "+
                                                                                                                        FORNECEDOR_RAZAO_SOC + " TEXT )";

	//TAGS
	public static final String TBL_TAG = "TAG";
	/**
	 * The table and its key column are both named TAG, so SELECT TAG FROM TAG is valid SQL. A join
	 * with TAG_FORN, which also has a TAG column, must prefix the column with its table.
	 */
	public static final String TAG_TAG = "TAG";
	public static final String TAG_DESCRICAO = "DESCRICAO";
	public static final String TAG_SINCRONIZADO = "SINCRONIZADO";

	/**
	 * DESCRICAO is declared before the key TAG, so SELECT * returns the description first. Any
	 * reader that takes columns by index must follow that order.
	 */
	public static final String CRIAR_TABELA_TAG = "CREATE TABLE " + TBL_TAG + "(" +
												TAG_DESCRICAO + " TEXT ," +
												TAG_TAG + " TEXT PRIMARY KEY," +
                                                                                                TAG_SINCRONIZADO + " TEXT )";
	/**
	 * Empties TAG while keeping the table. TAG has a text key and no AUTOINCREMENT, so no counter
	 * is left behind.
	 */
	public static final String APAGAR_TABELA_TAG = "DELETE FROM "+TBL_TAG;
        
        //TAG_FORN
	public static final String TBL_TAG_FORN = "TAG_FORN";
	/**
	 * Pairs a TAG value with a COD_FORN value. The table has no primary key or UNIQUE constraint,
	 * so inserting the same pair twice stores two rows, and a join through it returns that
	 * FORNECEDORES row twice. Refilling it without running APAGAR_TABELA_TAG_FORN first duplicates
	 * every pair.
	 */
	public static final String TAG_FORN_TAG = "TAG";
	public static final String TAG_FORN_COD_FORN = "COD_FORN";
	public static final String CRIAR_TABELA_TAG_FORN = "CREATE TABLE " + TBL_TAG_FORN + "(" + 
                                                        TAG_FORN_TAG + " TEXT ," + 
                                                        TAG_FORN_COD_FORN + " TEXT)";
	public static final String APAGAR_TABELA_TAG_FORN = "DELETE FROM "+TBL_TAG_FORN;


	//Grupos Produtos
	public static final String TBL_GRUPOS_PRODUTOS = "GRUPOS";
	/**
	 * GRUPOS is keyed by COD_GRUP as TEXT. GRUPOS_CLIENTES, CLIENTES and PRODUTOS also have a
	 * COD_GRUP column, so that text alone does not say which table a code belongs to, and joins
	 * must name the tables.
	 */
	public static final String GRUPO_PRODUTOS_COD = "COD_GRUP";
	public static final String GRUPO_PRODUTOS_DESCRICAO = "DESCRICAO";

	public static final String CRIAR_TABELA_GRUPOS_PRODUTOS = "CREATE TABLE " + TBL_GRUPOS_PRODUTOS + "(" + 
															GRUPO_PRODUTOS_COD + " TEXT PRIMARY KEY ," + 
															GRUPO_PRODUTOS_DESCRICAO + " TEXT )";

	//CATEGOR
	public static final String TBL_CATEGOR = "CATEGOR";
	/**
	 * CD_CATEG is the TEXT key that VISITA_DESPESA.CD_CATEG also carries. TP_CATEG is plain TEXT
	 * with no CHECK, so any string is stored.
	 */
	public static final String CATEGOR_CD_CATEG = "CD_CATEG";
	public static final String CATEGOR_DS_CATEG = "DS_CATEG";
	public static final String CATEGOR_TP_CATEG = "TP_CATEG";

	/**
	 * Uses CREATE TABLE IF NOT EXISTS, so unlike most tables here it can run against a database
	 * that already has CATEGOR: the statement then does nothing. It also leaves an older CATEGOR
	 * with different columns unchanged.
	 */
	public static final String CRIAR_TABELA_CATEGOR = "CREATE TABLE IF NOT EXISTS " + TBL_CATEGOR + "(" + 
															CATEGOR_CD_CATEG + " TEXT PRIMARY KEY ," + 
															CATEGOR_DS_CATEG + " TEXT ," +
                                                                                                                        CATEGOR_TP_CATEG + " TEXT )";

        //Marcas
	public static final String TBL_MARCAS = "MARCAS";
	/**
	 * PRODUTOS.COD_MARCA holds a COD_MARCA value from MARCAS, and both are TEXT.
	 * APAGAR_TABELA_MARCAS empties this table without touching PRODUTOS.
	 */
	public static final String MARCA_COD = "COD_MARCA";
	public static final String MARCA_DESCRICAO = "DESCRICAO";

	public static final String CRIAR_TABELA_MARCAS = "CREATE TABLE " + TBL_MARCAS + "(" + 
                                                            MARCA_COD + " TEXT PRIMARY KEY ," + 
                                                            MARCA_DESCRICAO + " TEXT )";


	//PRODUTOS
	public static final String TBL_PRODUTOS = "PRODUTOS";
	/**
	 * PRODUTOS is keyed by COD_PROD alone, and COD_EMP is an ordinary INTEGER column. A code can
	 * therefore appear only once in the table whatever COD_EMP it carries, and a second insert
	 * with the same code fails.
	 */
	public static final String PRODUTO_COD = "COD_PROD";
	public static final String PRODUTO_COD_EMP = "COD_EMP";
	public static final String PRODUTO_DESCRICAO = "DESCRICAO";
        public static final String PRODUTO_UNIDADE = "UNIDADE";
	/**
	 * QTD_ATU_B and QTD_ATU_D are REAL, so 2.5 is kept as 2.5 rather than truncated.
	 */
	public static final String PRODUTO_QTD_ATU_B = "QTD_ATU_B";
	public static final String PRODUTO_QTD_ATU_D = "QTD_ATU_D";
	/**
	 * Five separate REAL price columns rather than a child table. A sixth would need a new
	 * constant, a new line in CRIAR_TABELA_PRODUTOS and an ALTER TABLE or rebuild of existing
	 * databases.
	 */
	public static final String PRODUTO_PREC_V_01 = "PREC_V_01";
	public static final String PRODUTO_PREC_V_02 = "PREC_V_02";
	public static final String PRODUTO_PREC_V_03 = "PREC_V_03";
	public static final String PRODUTO_PREC_V_04 = "PREC_V_04";
	public static final String PRODUTO_PREC_V_05 = "PREC_V_05";	
	/**
	 * EMPRESA also has a REAL column with the text DESC_MAX. The two are independent values, and a
	 * query joining PRODUTOS and EMPRESA must qualify which one it means.
	 */
	public static final String PRODUTO_DESC_MAX = "DESC_MAX";
	public static final String PRODUTO_COD_GRUP = "COD_GRUP";
	public static final String PRODUTO_COD_SGRUP = "COD_SGRUP";
	public static final String PRODUTO_COD_FORN = "COD_FORN";
	public static final String PRODUTO_COD_MARCA = "COD_MARCA";
	/**
	 * The column text IMAGEM is also the name of the IMAGEM table. SQLite allows this, but a query
	 * that joins that table must write PRODUTOS.IMAGEM to reach this column.
	 */
	public static final String PRODUTO_IMAGEM = "IMAGEM";
	public static final String PRODUTO_CAMINHO_IMAGEM = "CAMINHO_IMAGEM";
	public static final String PRODUTO_BONIFICA = "BONIFICA";
        /**
         * EAN, NCM and CST are TEXT, so a code such as '0012' is kept as written. Under INTEGER
         * affinity it would become 12 and lose its leading zeros.
         */
        public static final String PRODUTO_EAN = "EAN";  
        public static final String PRODUTO_NCM = "NCM";  
        public static final String PRODUTO_CST = "CST";  
        public static final String PRODUTO_MULTIPLO_VENDA = "MULTIPLO_VENDA";
        public static final String PRODUTO_VERBA = "VERBA";   
        /**
         * QTD_CAIXA and UN_PDV are INTEGER while MULTIPLO_VENDA is REAL. Under INTEGER affinity
         * 3.0 is stored as 3, but 1.5 stays 1.5 because it is not a whole number.
         */
        public static final String PRODUTO_QTD_CAIXA = "QTD_CAIXA";   
        public static final String PRODUTO_UN_PDV = "UN_PDV";   
        /**
         * SITUACAO is plain TEXT here. CLIENTES, EXPOSITORES and VISITA_EXPOSITOR also have a
         * SITUACAO column, each separate and each without a CHECK on its values.
         */
        public static final String PRODUTO_SITUACAO = "SITUACAO";   
        
	/**
	 * Builds the 27-column PRODUTOS table in the order of the constants above. SITUACAO closes the
	 * parenthesis, so a new column goes before that final line with a trailing comma and a space,
	 * otherwise the string is not valid SQL.
	 */
	public static final String CRIAR_TABELA_PRODUTOS = "CREATE TABLE " + TBL_PRODUTOS + "(" + 
                                                PRODUTO_COD + " TEXT PRIMARY KEY ," + 
                                                PRODUTO_COD_EMP + " INTEGER, "+
                                                PRODUTO_DESCRICAO + " TEXT, "+
                                                PRODUTO_UNIDADE + " TEXT,"+
                                                PRODUTO_QTD_ATU_B + " REAL, "+
                                                PRODUTO_QTD_ATU_D + " REAL,"+
                                                PRODUTO_PREC_V_01 + " REAL, "+
                                                PRODUTO_PREC_V_02 + " REAL, "+
                                                PRODUTO_PREC_V_03 + " REAL, "+
                                                PRODUTO_PREC_V_04 + " REAL, "+
                                                PRODUTO_PREC_V_05 + " REAL, "+
                                                PRODUTO_DESC_MAX + " REAL, "+
                                                PRODUTO_COD_GRUP + " TEXT, "+
                                                PRODUTO_COD_SGRUP + " TEXT, "+
                                                PRODUTO_COD_FORN + " TEXT, "+
                                                PRODUTO_COD_MARCA + " TEXT, "+
                                                PRODUTO_IMAGEM + " TEXT, "+ 
                                                PRODUTO_CAMINHO_IMAGEM + " TEXT, "+ 
                                                PRODUTO_BONIFICA + " TEXT, "+ 
                                                PRODUTO_EAN + " TEXT, "+
                                                PRODUTO_NCM + " TEXT, "+
                                                PRODUTO_CST + " TEXT, "+
                                                PRODUTO_MULTIPLO_VENDA + " REAL, "+
                                                PRODUTO_VERBA + " REAL, " +
                                                PRODUTO_QTD_CAIXA + " INTEGER, " + 
                                                PRODUTO_UN_PDV + " INTEGER, " +
                                                PRODUTO_SITUACAO + " TEXT )";

	//Clientes
	public static final String TBL_CLIENTES = "CLIENTES";
	/**
	 * CLIENTES is keyed by COD_CLI as TEXT. VISITA, AGENDA, VENDA_CAB and CLI_EXPOSITOR each carry
	 * a TEXT COD_CLI without a FOREIGN KEY, so after APAGAR_TABELA_CLIENTES those rows still hold
	 * codes that no longer exist here.
	 */
	public static final String CLIENTE_COD = "COD_CLI";
	/**
	 * Document numbers are TEXT, so leading zeros and any punctuation are stored exactly as
	 * written.
	 */
	public static final String CLIENTE_CGC_CPF_CL = "CGC_CPF_CL";
	public static final String CLIENTE_INSC_RG_CL = "INSC_RG_CL";
	public static final String CLIENTE_UF_INSC = "UF_INSC";
	public static final String CLIENTE_COD_GRUP = "COD_GRUP";
	/**
	 * COD_VEN is TEXT here, as it is in VISITA and VENDA_CAB, so equality between those columns
	 * compares text.
	 */
	public static final String CLIENTE_COD_VEN = "COD_VEN";
	public static final String CLIENTE_NOME_CLI = "NOME_CLI";
	public static final String CLIENTE_FANT_CLI = "FANT_CLI";
	public static final String CLIENTE_DATA_INC = "DATA_INC";
	/**
	 * LIMI_COMP is declared TEXT. When a TEXT column meets an untyped numeric literal, SQLite
	 * converts the literal to text, so LIMI_COMP > 500 compares '1000' with '500' as text and is
	 * false. ORDER BY likewise places '1000' before '900'.
	 */
	public static final String CLIENTE_LIMI_COMP = "LIMI_COMP";
	public static final String CLIENTE_CEP = "CEP";
	/**
	 * Holds a CIDADES.COD_CID value; both columns are TEXT.
	 */
	public static final String CLIENTE_COD_CID = "COD_CID";
	public static final String CLIENTE_END = "ENDERECO";
	public static final String CLIENTE_COMPLEMENTO = "COMPLEMENTO";
	public static final String CLIENTE_NUM = "NUMERO";
	public static final String CLIENTE_BAIRRO = "BAIRRO";
	public static final String CLIENTE_TEL1 = "TELEFONE1";
	public static final String CLIENTE_TEL2 = "TELEFONE2";
	public static final String CLIENTE_NOME_CONTATO = "NOME_CONTATO";
	public static final String CLIENTE_EMAIL = "EMAIL";
	public static final String CLIENTE_TEL_CONTATO = "TEL_CONTATO";
	public static final String CLIENTE_OBS = "OBS";
	public static final String CLIENTE_SINC = "SINCRONIZADO";
	/**
	 * In CLIENTES, LONGITUDE is declared before LATITUDE, the reverse of the pairs in VISITA and
	 * VENDA_CAB. Positional readers must follow the CREATE order.
	 */
	public static final String CLIENTE_LONGITUDE = "LONGITUDE";
	public static final String CLIENTE_LATITUDE = "LATITUDE";
        /**
         * TIPO_FAT and COD_FORM share their texts with the keys of TIPOS_PAGAMENTO and FORM_PAG,
         * so USING joins reach those tables. Both seed tables start with a '000' row.
         */
        public static final String CLIENTE_TIPO_FAT = "TIPO_FAT";
        public static final String CLIENTE_SITFISCAL = "SIT_FISCAL";  
        public static final String CLIENTE_COD_FORM = "COD_FORM";  
        public static final String CLIENTE_COD_PROMOTOR = "COD_PROMOTOR";
        public static final String CLIENTE_SITUACAO = "SITUACAO";
        /**
         * Six fixed photo columns, so a CLIENTES row holds at most six. A seventh would need a new
         * constant and a new line in CRIAR_TABELA_CLIENTES.
         */
        public static final String CLIENTE_FOTO1 = "FOTO1";
        public static final String CLIENTE_FOTO2 = "FOTO2";
        public static final String CLIENTE_FOTO3 = "FOTO3";
        public static final String CLIENTE_FOTO4 = "FOTO4";
        public static final String CLIENTE_FOTO5 = "FOTO5";
        public static final String CLIENTE_FOTO6 = "FOTO6";

	/**
	 * Creates the 36-column CLIENTES table. It has no IF NOT EXISTS, so it must not run against a
	 * database that already has CLIENTES.
	 */
	public static final String CRIAR_TABELA_CLIENTES = "CREATE TABLE " + TBL_CLIENTES + "(" + 
                                                CLIENTE_COD + " TEXT PRIMARY KEY ," + 
                                                CLIENTE_CGC_CPF_CL + " TEXT, "+
                                                CLIENTE_INSC_RG_CL + " TEXT, "+
                                                CLIENTE_UF_INSC + " TEXT, "+
                                                CLIENTE_COD_GRUP + " TEXT, "+
                                                CLIENTE_COD_VEN + " TEXT, "+
                                                CLIENTE_NOME_CLI + " TEXT," +
                                                CLIENTE_FANT_CLI + " TEXT, " +
                                                CLIENTE_DATA_INC + " DATE," +
                                                CLIENTE_LIMI_COMP + " TEXT, " +
                                                CLIENTE_CEP + " TEXT, " +
                                                CLIENTE_COD_CID + " TEXT, " +
                                                CLIENTE_END + " TEXT, " +
                                                CLIENTE_COMPLEMENTO + " TEXT, " +
                                                CLIENTE_NUM + " TEXT, " +
                                                CLIENTE_BAIRRO + " TEXT, " +
                                                CLIENTE_TEL1 + " TEXT, " +
                                                CLIENTE_TEL2 + " TEXT, " +
                                                CLIENTE_NOME_CONTATO + " TEXT, " +
                                                CLIENTE_EMAIL + " TEXT, " +
                                                CLIENTE_TEL_CONTATO + " TEXT, " +
                                                CLIENTE_OBS + " TEXT, " +
                                                CLIENTE_SINC + " TEXT," +
                                                CLIENTE_LONGITUDE + " REAL," +
                                                CLIENTE_LATITUDE + " REAL," +
                                                CLIENTE_TIPO_FAT + " TEXT," +
                                                CLIENTE_SITFISCAL + " TEXT," +
                                                CLIENTE_COD_FORM + " TEXT," + 
                                                CLIENTE_COD_PROMOTOR + " TEXT," +
                                                CLIENTE_SITUACAO + " TEXT," + 
                                                CLIENTE_FOTO1 + " TEXT," + 
                                                CLIENTE_FOTO2 + " TEXT," + 
                                                CLIENTE_FOTO3 + " TEXT," + 
                                                CLIENTE_FOTO4 + " TEXT," + 
                                                CLIENTE_FOTO5 + " TEXT," + 
                                                CLIENTE_FOTO6 + " TEXT)";
 
	
	/**
	 * Removes every CLIENTES row while keeping the table and its columns. CLIENTES has no seed
	 * INSERT, so the table is simply empty afterwards.
	 */
	public static final String APAGAR_TABELA_CLIENTES = "DELETE FROM "+TBL_CLIENTES;

	//GRUPOS CLIENTES
	public static final String TBL_GRUPOS_CLIENTES = "GRUPOS_CLIENTES";
	public static final String GRUPO_CLIENTES_COD = "COD_GRUP";
	public static final String GRUPO_CLIENTES_DESCRICAO = "DESCRICAO";

	/**
	 * Seeds a row with code '000'. The column list writes COD_GRUP as a literal instead of
	 * GRUPO_CLIENTES_COD, so changing that constant leaves this statement unchanged. The
	 * description starts with a space, and a space sorts before letters and digits under binary
	 * collation, so ORDER BY DESCRICAO returns this row first. A second run fails on the duplicate
	 * '000'.
	 */
	public static final String INSERT_TABELA_GRUPO_CLIENTES = "INSERT INTO "+TBL_GRUPOS_CLIENTES+"( 'COD_GRUP','"+GRUPO_CLIENTES_DESCRICAO+"')VALUES ('000',' SELECIONE UM GRUPO')";
	public static final String CRIAR_TABELA_GRUPOS_CLIENTES = "CREATE TABLE " + TBL_GRUPOS_CLIENTES + "(" + 
                                                                                GRUPO_CLIENTES_COD + " TEXT PRIMARY KEY ," + 
                                                                                GRUPO_CLIENTES_DESCRICAO + " TEXT )";	

	/**
	 * Removes every row, including the '000' row from INSERT_TABELA_GRUPO_CLIENTES. That INSERT
	 * has to run again if the row is wanted back.
	 */
	public static final String APAGAR_TABELA_GRUPOS_CLIENTES = "DELETE FROM "+TBL_GRUPOS_CLIENTES;		

	//Usuarios
	public static final String TBL_USARIO = "USUARIOS";
	
	
	//TABELA Forma de Pagamento
	public static final String TBL_FORMA_PAGAMENTO = "FORM_PAG";
	/**
	 * COD_FORM is the TEXT key that CLIENTES.COD_FORM and VENDA_CAB.COD_FORM also carry. VERBA and
	 * TX_ACRESCIMO are REAL.
	 */
	public static final String FORMA_PAGAMENTO_CODIGO = "COD_FORM";
	public static final String FORMA_PAGAMENTO_VERBA = "VERBA";
	public static final String FORMA_PAGAMENTO_TX_ACRESCIMO = "TX_ACRESCIMO";
	public static final String FORMA_PAGAMENTO_DESCRICAO = "DESCRICAO";
	
	/**
	 * The '000' seed row names only COD_FORM and DESCRICAO, so VERBA and TX_ACRESCIMO are NULL for
	 * it. SUM over those columns skips the row, while an expression such as TX_ACRESCIMO * 2
	 * yields NULL for it.
	 */
	public static final String INSERT_TABELA_FORMA_PAGAMENTO = "INSERT INTO "+TBL_FORMA_PAGAMENTO+"( 'COD_FORM','"+FORMA_PAGAMENTO_DESCRICAO+"')VALUES ('000',' SELECIONE UMA FORMA DE PAGAMENTO')";
	public static final String CRIAR_TABELA_FORMA_PAGAMENTO = "CREATE TABLE " + TBL_FORMA_PAGAMENTO + "(" + 
                                                                                FORMA_PAGAMENTO_CODIGO + " TEXT PRIMARY KEY ," + 
                                                                                FORMA_PAGAMENTO_VERBA + " REAL, "+
                                                                                FORMA_PAGAMENTO_TX_ACRESCIMO + " REAL, "+
                                                                                FORMA_PAGAMENTO_DESCRICAO + " TEXT )";	

	/**
	 * Also removes the '000' row, so INSERT_TABELA_FORMA_PAGAMENTO is needed again to restore it.
	 */
	public static final String APAGAR_TABELA_FORMA_PAGAMENTO = "DELETE FROM "+TBL_FORMA_PAGAMENTO;
	
	//TABELA TIPO Pagamento
	public static final String TBL_TIPO_PAGAMENTO = "TIPOS_PAGAMENTO";
	/**
	 * TIPO_FAT is the TEXT key that CLIENTES.TIPO_FAT and VENDA_CAB.TIPO_FAT carry.
	 */
	public static final String TIPO_PAGAMENTO_TIPO_FAT = "TIPO_FAT";
	public static final String TIPO_PAGAMENTO_DESCRICAO = "DESCRICAO";
	
	/**
	 * Follows the same pattern as the other two seeds: code '000' and a description with a leading
	 * space. Running it again without APAGAR_TABELA_TIPO_PAGAMENTO fails on the duplicate key.
	 */
	public static final String INSERT_TABELA_TIPO_PAGAMENTO = "INSERT INTO "+TBL_TIPO_PAGAMENTO+"( 'TIPO_FAT','"+TIPO_PAGAMENTO_DESCRICAO+"')VALUES ('000',' SELECIONE UM TIPO DE PAGAMENTO')";
	public static final String CRIAR_TABELA_TIPO_PAGAMENTO = "CREATE TABLE " + TBL_TIPO_PAGAMENTO + "(" + 
                                                                                TIPO_PAGAMENTO_TIPO_FAT + " TEXT PRIMARY KEY ," + 
                                                                                TIPO_PAGAMENTO_DESCRICAO + " TEXT )";	

	public static final String APAGAR_TABELA_TIPO_PAGAMENTO = "DELETE FROM "+TBL_TIPO_PAGAMENTO;
	
	
	
	//Usuarios
        public static String CRIAR_TABELA_USARIO = "CREATE TABLE " + TBL_USARIO + "(" + 
                                                                                USUARIO_COD_FUNC + " TEXT NOT NULL PRIMARY KEY, " +
                                                                                USUARIO_NOME_FUNC + " TEXT, "+
                                                                                USUARIO_APELIDO + " TEXT, "+
                                                                                USUARIO_SENHA + " TEXT, "+
                                                                                USUARIO_TIPO + " TEXT, "+
                                                                                USUARIO_TOTAL_VISITAS_AGENDADAS + " INTEGER, "+
                                                                                USUARIO_TOTAL_VISITAS_FINALIZADAS + " INTEGER, "+
                                                                                USUARIO_TOTAL_VISITAS_FINALIZADAS_HOJE + " INTEGER, "+
                                                                                USUARIO_TOTAL_VISITAS_FINALIZADAS_SEMANA + " INTEGER, "+
                                                                                USUARIO_TOTAL_CLIENTES_HOJE + " INTEGER, "+
                                                                                USUARIO_TOTAL_CLIENTES_SEMANA + " INTEGER, "+
                                                                                USUARIO_TOTAL_CLIENTES_MES +" INTEGER, "+
                                                                                USUARIO_ID_SUPERVISOR +" INTEGER) ";
	
	
	
	
	//CIDADES
	public static final String TBL_CIDADE = "CIDADES";
	/**
	 * City codes are TEXT keys matching CLIENTES.COD_CID. EMPRESA keeps its city in its own TEXT
	 * column, CIDADE, rather than a COD_CID.
	 */
	public static final String CIDADE_COD_CID = "COD_CID";
	public static final String CIDADE_NOM_CID = "NOM_CID";
	
	public static String CRIAR_TABELA_CIDADE = "CREATE TABLE " + TBL_CIDADE + "(" + 
                                                                    CIDADE_COD_CID + " TEXT PRIMARY KEY, " +
                                                                    CIDADE_NOM_CID + " TEXT ) ";
	
        
        //ERRO                
        public static final String TBL_ERRO = "ERRO";
        /**
         * ERRO rows get ID_ERRO from AUTOINCREMENT. ANDROID and BANCO are INTEGER, while
         * VERSAO_APP and APP are TEXT.
         */
        public static final String ERRO_ID = "ID_ERRO";
        public static final String ERRO_CODIGO = "CODIGO";
        public static final String ERRO_ANDROID = "ANDROID";
        public static final String ERRO_ARQUIVOS = "ARQUIVOS";
        public static final String ERRO_MENSAGEM = "MENSAGEM";
        public static final String ERRO_APP = "APP";
        public static final String ERRO_VERSAO_APP = "VERSAO_APP";
        public static final String ERRO_BANCO = "BANCO";
        /**
         * TIMESTAMP, which gives NUMERIC affinity, the same as VISITA's date-time columns.
         */
        public static final String ERRO_DATA_HORA = "DATA_HORA";
        public static final String ERRO_SINCRONIZADO = "SINCRONIZADO";
        public static final String ERRO_DISPOSITIVO = "DISPOSITIVO";
        /**
         * COD_FUNC is TEXT, like the USUARIOS key, and COD_EMP is INTEGER, like the EMPRESA key,
         * so joins on either compare values of the same type.
         */
        public static final String ERRO_COD_FUNC = "COD_FUNC";
        public static final String ERRO_COD_EMP = "COD_EMP";
        
        /**
         * Creates the 13-column ERRO table. Its SINCRONIZADO column takes the same 'S' and 'N'
         * texts as the other SINCRONIZADO columns.
         */
        public static final String CRIAR_TABELA_ERRO  = "CREATE TABLE " + TBL_ERRO + "(" + 
                                                                                ERRO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
                                                                                ERRO_CODIGO + " TEXT ," + 
                                                                                ERRO_ANDROID + " INTEGER ," +
                                                                                ERRO_ARQUIVOS + " TEXT ," +
                                                                                ERRO_MENSAGEM + " TEXT ," + 
                                                                                ERRO_APP + " TEXT ," + 
                                                                                ERRO_VERSAO_APP + " TEXT ," +
                                                                                ERRO_BANCO + " INTEGER ," + 
                                                                                ERRO_DATA_HORA + " TIMESTAMP ," + 
                                                                                ERRO_SINCRONIZADO + " TEXT ," + 
                                                                                ERRO_DISPOSITIVO + " TEXT ," + 
                                                                                ERRO_COD_FUNC + " TEXT ," +
                                                                                ERRO_COD_EMP + " INTEGER )";
        
        /**
         * EMPRESA is keyed by COD_EMP as INTEGER. VISITA, PRODUTOS, VENDA_CAB, ERRO and EMP_LOGO
         * each carry an INTEGER COD_EMP without a FOREIGN KEY.
         */
        public static final String TBL_EMPRESA = "EMPRESA";
        public static final String EMPRESA_COD_EMP = "COD_EMP";
        public static final String EMPRESA_RAZAO_SOCIAL = "RAZAO_SOC";
        public static final String EMPRESA_FANTASIA = "FANTASIA";
        public static final String EMPRESA_CNPJ = "CNPJ";
        public static final String EMPRESA_ENDERECO = "ENDERECO";
        public static final String EMPRESA_NUMERO = "NUMERO";
        public static final String EMPRESA_BAIRRO = "BAIRRO";
        public static final String EMPRESA_CIDADE = "CIDADE";
        public static final String EMPRESA_UF = "UF";
        public static final String EMPRESA_EMAIL = "EMAIL";
        public static final String EMPRESA_SITE ="SITE";
        /**
         * These switches are TEXT with no CHECK constraint, so any string is accepted and
         * comparisons are case sensitive.
         */
        public static final String EMPRESA_CADASTRA_CLIENTE = "CADASTRA_CLIENTE"; 
        public static final String EMPRESA_ALTERA_CLIENTE = "ALTERA_CLIENTE"; 
        public static final String EMPRESA_DESC_ITN ="DESC_ITN"; 
        public static final String EMPRESA_FILTRAR_PRODUTO = "FILTRAR_PRODUTO";
        /**
         * Shares the text TIPO_DESCONTO with a CONFIGURACAO column, which the seed sets to
         * 'percentual'. The two are stored separately, and nothing in the schema keeps them equal.
         */
        public static final String EMPRESA_TIPO_DESCONTO = "TIPO_DESCONTO";
        public static final String EMPRESA_ALTERA_FP = "ALTERA_FP";
        public static final String EMPRESA_CLIENTE = "CLIENTE";
        public static final String EMPRESA_DESC_MAX = "DESC_MAX";
        public static final String EMPRESA_LIMITE_ATRASO = "LIMITE_ATRASO";
        public static final String EMPRESA_VERSAO_WEBSERVICE = "VERSAO_WEBSERVICE";
        public static final String EMPRESA_IMPORTA_FOTO = "IMPORTA_FOTO";
        /**
         * MINUTOS_NOTIFICACAO is the only EMPRESA column with a DEFAULT. An INSERT that omits it
         * stores 60, but one that names it with NULL stores NULL, because SQLite applies a default
         * only to omitted columns.
         */
        public static final String EMPRESA_MINUTOS_NOTIFICACAO = "MINUTOS_NOTIFICACAO";
        
        
        /**
         * The last column carries DEFAULT 60. A column added after it goes before the closing
         * parenthesis, with a comma after the DEFAULT clause.
         */
        public static final String CRIAR_TABELA_EMPRESA  = "CREATE TABLE " + TBL_EMPRESA+ "(" + 
                                                EMPRESA_COD_EMP + " INTEGER PRIMARY KEY ," + 
                                                EMPRESA_RAZAO_SOCIAL + " TEXT ," + 
                                                EMPRESA_FANTASIA + " TEXT ," +
                                                EMPRESA_CNPJ + " TEXT ," +
                                                EMPRESA_ENDERECO + " TEXT ," + 
                                                EMPRESA_NUMERO + " TEXT ," + 
                                                EMPRESA_BAIRRO + " TEXT ," +
                                                EMPRESA_CIDADE + " TEXT ," + 
                                                EMPRESA_UF + " TEXT ," + 
                                                EMPRESA_EMAIL + " TEXT ," + 
                                                EMPRESA_SITE + " TEXT ," +
                                                EMPRESA_CADASTRA_CLIENTE + " TEXT ," +
                                                EMPRESA_ALTERA_CLIENTE + " TEXT ," +
                                                EMPRESA_DESC_ITN + " TEXT ," + 
                                                EMPRESA_FILTRAR_PRODUTO+" TEXT ," + 
                                                EMPRESA_TIPO_DESCONTO + " TEXT ," + 
                                                EMPRESA_ALTERA_FP + " TEXT ," + 
                                                EMPRESA_CLIENTE + " TEXT ," + 
                                                EMPRESA_DESC_MAX + " REAL ," + 
                                                EMPRESA_LIMITE_ATRASO + " INTEGER," +
                                                EMPRESA_VERSAO_WEBSERVICE + " INTEGER," +
                                                EMPRESA_IMPORTA_FOTO + " TEXT," +
                                                EMPRESA_MINUTOS_NOTIFICACAO + " INTEGER DEFAULT 60 )";
        
        /**
         * One EMP_LOGO row per COD_EMP, an INTEGER NOT NULL PRIMARY KEY. A second plain INSERT for
         * the same COD_EMP fails. APAGAR_TABELA_EMPRESA does not touch this table.
         */
        public static final String TBL_EMP_LOGO = "EMP_LOGO";
        public static final String EMP_LOGO_COD_EMP = "COD_EMP";
        public static final String EMP_LOGO_EXTENSAO = "EXTENSAO";
        public static final String EMP_LOGO_LOGO = "LOGO";
        
        /**
         * IF NOT EXISTS makes this CREATE a no-op when EMP_LOGO is already present, unlike the
         * CREATE for EMPRESA.
         */
        public static final String CRIAR_TABELA_EMP_LOGO = "CREATE TABLE IF NOT EXISTS " + TBL_EMP_LOGO + "("+
                                                                    EMP_LOGO_COD_EMP +" INTEGER NOT NULL PRIMARY KEY, "+
                                                                    EMP_LOGO_EXTENSAO + " TEXT, " +
                                                                    EMP_LOGO_LOGO + " TEXT ) ";
       
        //Agenda
        public static final String TBL_AGENDA = "AGENDA";
        /**
         * DATA is DATE and HORA is TEXT, so date and time are stored apart and ordering needs
         * ORDER BY DATA, HORA. Text times sort correctly only at the same zero-padded width:
         * '09:30' comes before '10:00', but '9:30' comes after it.
         */
        public static final String AGENDA_ID = "ID_AGENDA";
        public static final String AGENDA_COD_CLI = "COD_CLI";
        public static final String AGENDA_TITULO = "TITULO";
        public static final String AGENDA_DATA = "DATA";
        public static final String AGENDA_HORA = "HORA";
        public static final String AGENDA_MENSAGEM = "MENSAGEM";
        public static final String AGENDA_STATUS = "STATUS";
        
        public static final String CRIAR_TABELA_AGENDA  = "CREATE TABLE " + TBL_AGENDA + "(" +
                                                            AGENDA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                            AGENDA_COD_CLI + " TEXT ," +
                                                            AGENDA_TITULO + " TEXT ," +
                                                            AGENDA_DATA + " DATE ," +
                                                            AGENDA_HORA + " TEXT ," +
                                                            AGENDA_MENSAGEM + " TEXT ," +
                                                            AGENDA_STATUS + " TEXT )";
        
        /**
         * Removes every AGENDA row. ID_AGENDA is AUTOINCREMENT, so new rows continue numbering
         * after the highest ID ever issued.
         */
        public static final String APAGAR_TABELA_AGENDA = "DELETE FROM "+TBL_AGENDA;
        
        //Venda
        public static final String TBL_VENDA = "VENDA_CAB";
        /**
         * The table text is VENDA_CAB, while the constant is TBL_VENDA. ID_VENDA is AUTOINCREMENT
         * and is the key that VENDA_ITN rows carry.
         */
        public static final String VENDA_ID = "ID_VENDA";
        public static final String VENDA_ID_CHECKIN = "ID_CHECKIN";
        public static final String VENDA_CODIGO = "CODIGO";
        public static final String VENDA_DATA_CADASTRO = "DATA_CADASTRO";
        /**
         * DATA_CADASTRO is DATETIME and DATA_PEDIDO is DATE, and both get NUMERIC affinity. The
         * text-versus-number ordering rule given for VISITA applies here too.
         */
        public static final String VENDA_DATA_PEDIDO= "DATA_PEDIDO";
        public static final String VENDA_COD_EMP = "COD_EMP"; 
        /**
         * PERC_FAT is INTEGER, unlike the REAL discount columns, so 12.0 is stored as 12 while
         * 12.5 stays 12.5.
         */
        public static final String VENDA_PERC_FAT = "PERC_FAT";
        public static final String VENDA_COD_CLI = "COD_CLI";
        public static final String VENDA_COD_FORM = "COD_FORM";
        public static final String VENDA_TIPO_FAT = "TIPO_FAT";
        public static final String VENDA_COD_VEN = "COD_VEN";
        public static final String VENDA_STATUS = "STATUS";
        public static final String VENDA_COMPRADOR = "COMPRADOR";
        public static final String VENDA_DESCONTO_VALOR = "DESCONTO_VALOR";
        public static final String VENDA_DESCONTO_PERCENTUAL = "DESCONTO_PERCENTUAL";
        /**
         * TABELA_PRECO is INTEGER. No constraint links it to the five PREC_V columns of PRODUTOS
         * or to CONFIGURACAO.TABELA, which is TEXT.
         */
        public static final String VENDA_TABELA_PRECO = "TABELA_PRECO";
        public static final String VENDA_LATITUDE_INI = "LATITUDE_INI";
        public static final String VENDA_LATITUDE_FIM = "LATITUDE_FIM";
        public static final String VENDA_LONGITUDE_INI = "LONGITUDE_INI";
        public static final String VENDA_LONGITUDE_FIM = "LONGITUDE_FIM";
        public static final String VENDA_DESCONTO_ME = "DESCONTO_ME";
        public static final String VENDA_ACRE_TABELA = "ACRE_TABELA";
        public static final String VENDA_OBS = "OBS";
        public static final String VENDA_ASSINATURA = "ASSINATURA";
        /**
         * Unlike the SINCRONIZADO columns, which hold 'S' or 'N', ENVIADO is INTEGER with DEFAULT
         * 0. A row inserted without it reads 0, and a comparison with SINCRONIZADO or
         * NAO_SINCRONIZADO never matches.
         */
        public static final String VENDA_ENVIADO = "ENVIADO";
        
        /**
         * Creates the 25-column VENDA_CAB table. The DEFAULT 0 on the last column applies only
         * when an INSERT leaves ENVIADO out.
         */
        public static final String CRIAR_TABELA_VENDA  = "CREATE TABLE " + TBL_VENDA + "(" + 
                                                VENDA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                VENDA_ID_CHECKIN + " INTEGER ," + 
                                                VENDA_CODIGO + " TEXT ," + 
                                                VENDA_DATA_CADASTRO + " DATETIME ," + 
                                                VENDA_DATA_PEDIDO + " DATE ," + 
                                                VENDA_COD_EMP + " INTEGER ," + 
                                                VENDA_PERC_FAT + " INTEGER ," + 
                                                VENDA_COD_CLI + " TEXT ," + 
                                                VENDA_COD_FORM + " TEXT ," + 
                                                VENDA_TIPO_FAT + " TEXT ,"+ 
                                                VENDA_COD_VEN + " TEXT ," + 
                                                VENDA_STATUS + " TEXT ," + 
                                                VENDA_COMPRADOR + " TEXT ," + 
                                                VENDA_DESCONTO_VALOR + " REAL ," + 
                                                VENDA_DESCONTO_PERCENTUAL + " REAL ," + 
                                                VENDA_TABELA_PRECO + " INTEGER ," +
                                                VENDA_LATITUDE_INI + " REAL ,"+ 
                                                VENDA_LATITUDE_FIM + " REAL ," + 
                                                VENDA_LONGITUDE_INI + " REAL ," + 
                                                VENDA_LONGITUDE_FIM + " REAL ," + 
                                                VENDA_DESCONTO_ME + " REAL ," + 
                                                VENDA_ACRE_TABELA + " REAL ," + 
                                                VENDA_OBS + " TEXT ," +
                                                VENDA_ASSINATURA + " TEXT, " + 
                                                VENDA_ENVIADO + " INTEGER DEFAULT 0)";
        
        //Venda Itens
        public static final String TBL_VENDA_ITENS = "VENDA_ITN";
        public static final String VENDA_ITENS_ID = "ID_VENDA_ITN";
        /**
         * Set to VENDA_ID, so the item column and the VENDA_CAB key always share the text
         * ID_VENDA, and USING (ID_VENDA) joins them. No FOREIGN KEY is declared, so deleting a
         * VENDA_CAB row leaves its VENDA_ITN rows behind.
         */
        public static final String VENDA_ITENS_ID_VENDA_CAB = VENDA_ID;
        /**
         * ITEM is an INTEGER beside the AUTOINCREMENT ID_VENDA_ITN. Nothing makes (ID_VENDA, ITEM)
         * unique, so two rows can share an ITEM value under one ID_VENDA.
         */
        public static final String VENDA_ITENS_ITEM= "ITEM"; 
        public static final String VENDA_ITENS_COD_PROD = "COD_PROD";
        /**
         * QTD and every amount column in VENDA_ITN are REAL. COD_PROD is TEXT, matching
         * PRODUTOS.COD_PROD.
         */
        public static final String VENDA_ITENS_QTD = "QTD";
        public static final String VENDA_ITENS_PRECO = "PRECO";
        public static final String VENDA_ITENS_DESC_PERC = "DESC_PERC";
        public static final String VENDA_ITENS_VERBA = "VERBA";
        public static final String VENDA_ITENS_PRECO_TABELA = "PRECO_TABELA";
        public static final String VENDA_ITENS_ID_PROMOCAO_ITN = "ID_PROMOCAO_ITN";
        public static final String VENDA_ITENS_DESC_VALOR = "DESC_VALOR";
        
        public static final String CRIAR_TABELA_VENDA_ITENS = "CREATE TABLE " + TBL_VENDA_ITENS + "(" +
                                                VENDA_ITENS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                VENDA_ITENS_ID_VENDA_CAB + " INTEGER, " + 
                                                VENDA_ITENS_ITEM + " INTEGER ," +
                                                VENDA_ITENS_COD_PROD + " TEXT ," +
                                                VENDA_ITENS_QTD + " REAL, " +    
                                                VENDA_ITENS_PRECO + " REAL ," +
                                                VENDA_ITENS_DESC_PERC + " REAL ," +
                                                VENDA_ITENS_VERBA + " REAL ," +
                                                 VENDA_ITENS_PRECO_TABELA + " REAL ," +
                                                 VENDA_ITENS_ID_PROMOCAO_ITN + " INTEGER ," +
                                                 VENDA_ITENS_DESC_VALOR + " REAL )";
        
        //VISITA_COLETA_PRECO_ITN
        public static final String TBL_VISITA_COLETA_PRECO_ITN = "VISITA_COLETA_PRECO_ITN";
        /**
         * Links a VISITA row and a COLETA_PRECO_ITN row through the INTEGER columns ID_VISITA and
         * ID_COLETA_PRECO_ITN. Neither column has a FOREIGN KEY.
         */
        public static final String VISITA_COLETA_PRECO_ITN_ID = "ID_VISITA_COLETA_PRECO_ITN";
        public static final String VISITA_COLETA_PRECO_ITN_CODIGO = "CODIGO";
        public static final String VISITA_COLETA_PRECO_ITN_ID_COLETA_PRECO_ITN = "ID_COLETA_PRECO_ITN";
        public static final String VISITA_COLETA_PRECO_ITN_ID_VISITA = "ID_VISITA";
        /**
         * PRECO here is REAL, while PRECO_VENDA1 and PRECO_VENDA2 in COLETA_PRECO_ITN are TEXT.
         * When a REAL column is compared with a TEXT column, SQLite applies numeric affinity to
         * the text side, so '10' and 10.0 compare equal.
         */
        public static final String VISITA_COLETA_PRECO_ITN_PRECO = "PRECO";
        public static final String VISITA_COLETA_PRECO_ITN_DATA_HORA = "DATA_HORA";
        public static final String VISITA_COLETA_PRECO_ITN_SINCRONIZADO = "SINCRONIZADO";
         
        public static final String CRIAR_TABELA_VISITA_COLETA_PRECO_ITN = "CREATE TABLE " + TBL_VISITA_COLETA_PRECO_ITN + "("+ 
                                                    VISITA_COLETA_PRECO_ITN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                    VISITA_COLETA_PRECO_ITN_CODIGO + " TEXT ," +
                                                    VISITA_COLETA_PRECO_ITN_ID_COLETA_PRECO_ITN + " INTEGER ," +
                                                    VISITA_COLETA_PRECO_ITN_ID_VISITA + " INTEGER ," +
                                                    VISITA_COLETA_PRECO_ITN_PRECO + " REAL ," +
                                                    VISITA_COLETA_PRECO_ITN_DATA_HORA + " TIMESTAMP ," +
                                                    VISITA_COLETA_PRECO_ITN_SINCRONIZADO + " TEXT )";
        
        //EXPOSITORES
        public static final String TBL_EXPOSITORES = "EXPOSITORES";
        /**
         * ID_EXPOSITOR is an INTEGER NOT NULL PRIMARY KEY without AUTOINCREMENT. CLI_EXPOSITOR and
         * VISITA_EXPOSITOR carry it under the same column text.
         */
        public static final String EXPOSITORES_ID = "ID_EXPOSITOR";
        public static final String EXPOSITORES_DESCRICAO = "DESCRICAO";
        public static final String EXPOSITORES_SITUACAO = "SITUACAO";
        public static final String EXPOSITORES_IMG = "IMG";
                
        public static final String CRIAR_TABELA_EXPOSITORES = "CREATE TABLE " + TBL_EXPOSITORES + "("+ 
                                                            EXPOSITORES_ID + " INTEGER NOT NULL PRIMARY KEY ," +
                                                            EXPOSITORES_DESCRICAO + " TEXT," +
                                                            EXPOSITORES_SITUACAO + " TEXT," +
                                                            EXPOSITORES_IMG + " TEXT )";
        
         //CLIENTE EXPOSITOR
        public static final String TBL_CLI_EXPOSITOR = "CLI_EXPOSITOR";
        public static final String CLI_EXPOSITOR_COD_CLI = "COD_CLI";
        public static final String CLI_EXPOSITOR_ID_EXPOSITOR = "ID_EXPOSITOR";
        public static final String CLI_EXPOSITOR_QTD = "QTD";
        public static final String CLI_EXPOSITOR_DT_CADASTRO = "DT_CADASTRO";

        /**
         * The composite primary key (COD_CLI, ID_EXPOSITOR) allows one row per pair, so a second
         * plain INSERT of the same pair fails. INSERT OR REPLACE deletes the old row first, so any
         * column the new row leaves out, such as DT_CADASTRO, ends up NULL.
         */
        public static final String CRIAR_TABELA_CLI_EXPOSITOR = "CREATE TABLE " + TBL_CLI_EXPOSITOR + "("+
                                                            CLI_EXPOSITOR_COD_CLI + " TEXT NOT NULL," +
                                                            CLI_EXPOSITOR_ID_EXPOSITOR + " INTEGER NOT NULL, " +
                                                            CLI_EXPOSITOR_QTD + " REAL, " +
                                                            CLI_EXPOSITOR_DT_CADASTRO + " TIMESTAMP, " +
                                                            " PRIMARY KEY(" + CLI_EXPOSITOR_COD_CLI + ", " + CLI_EXPOSITOR_ID_EXPOSITOR + ")" +" )";

        
        //VISITA_TIPOS
        public static final String TBL_VISITA_TIPOS = "VISITA_TIPOS";
        /**
         * The key column text is just ID. VISITA.ID_VISITA_TIPO carries it, so the join reads
         * VISITA.ID_VISITA_TIPO = VISITA_TIPOS.ID; USING cannot be used.
         */
        public static final String VISITA_TIPOS_ID = "ID";
        public static final String VISITA_TIPOS_DESCRICAO = "DESCRICAO";
                
        public static final String CRIAR_TABELA_VISITA_TIPOS = "CREATE TABLE " + TBL_VISITA_TIPOS + "("+ 
                                                            VISITA_TIPOS_ID + " INTEGER PRIMARY KEY," +
                                                            VISITA_TIPOS_DESCRICAO + " TEXT )";
        
        //VISITA_DESPESA
        public static final String TBL_VISITA_DESPESA = "VISITA_DESPESA";
        /**
         * VISITA_DESPESA is keyed by a TEXT UUID declared NOT NULL. A TEXT key is not a rowid
         * alias, so SQLite generates no value, and every insert must supply a distinct string or
         * it fails.
         */
        public static final String VISITA_DESPESA_UUID = "UUID";
        public static final String VISITA_DESPESA_ID_VISITA = "ID_VISITA";
        public static final String VISITA_DESPESA_VALOR = "VALOR";
        /**
         * Holds a CATEGOR.CD_CATEG value; both are TEXT, and no constraint checks that the
         * category exists.
         */
        public static final String VISITA_DESPESA_CD_CATEG = "CD_CATEG";
        public static final String VISITA_DESPESA_OBS = "OBS";
        public static final String VISITA_DESPESA_IMG = "IMG";
        public static final String VISITA_DESPESA_SINCRONIZADO = "SINCRONIZADO";
        public static final String VISITA_DESPESA_DT_CADASTRO = "DT_CADASTRO";
                
        public static final String CRIAR_TABELA_VISITA_DESPESA = "CREATE TABLE " + TBL_VISITA_DESPESA + "("+ 
                                                            VISITA_DESPESA_UUID + " TEXT NOT NULL PRIMARY KEY," +
                                                            VISITA_DESPESA_ID_VISITA + " INTEGER NOT NULL," +
                                                            VISITA_DESPESA_VALOR + " REAL," +
                                                            VISITA_DESPESA_CD_CATEG + " TEXT," +
                                                            VISITA_DESPESA_OBS + " TEXT," +
                                                            VISITA_DESPESA_IMG + " TEXT," +
                                                            VISITA_DESPESA_SINCRONIZADO + " TEXT," +
                                                            VISITA_DESPESA_DT_CADASTRO + " TIMESTAMP )";
        
        //VISITA_EXPOSITOR
        public static final String TBL_VISITA_EXPOSITOR = "VISITA_EXPOSITOR";
        /**
         * Uses the same UUID key scheme as VISITA_DESPESA. ID_VISITA and ID_EXPOSITOR are NOT NULL
         * but not unique as a pair, so one VISITA can hold several rows for the same ID_EXPOSITOR,
         * each with its own UUID.
         */
        public static final String VISITA_EXPOSITOR_UUID = "UUID";
        public static final String VISITA_EXPOSITOR_ID_VISITA = "ID_VISITA";
        public static final String VISITA_EXPOSITOR_ID_EXPOSITOR = "ID_EXPOSITOR";
        public static final String VISITA_EXPOSITOR_QTD = "QTD";
        public static final String VISITA_EXPOSITOR_IMG = "IMG";
        public static final String VISITA_EXPOSITOR_SINCRONIZADO = "SINCRONIZADO";
        public static final String VISITA_EXPOSITOR_SITUACAO = "SITUACAO";
        public static final String VISITA_EXPOSITOR_DT_CADASTRO = "DT_CADASTRO";
                
        public static final String CRIAR_TABELA_VISITA_EXPOSITOR = "CREATE TABLE " + TBL_VISITA_EXPOSITOR + "("+ 
                                                            VISITA_EXPOSITOR_UUID + " TEXT NOT NULL PRIMARY KEY," +
                                                            VISITA_EXPOSITOR_ID_VISITA + " INTEGER NOT NULL," +
                                                            VISITA_EXPOSITOR_ID_EXPOSITOR + " INTEGER NOT NULL, " +
                                                            VISITA_EXPOSITOR_QTD + " REAL," +
                                                            VISITA_EXPOSITOR_IMG + " TEXT," +
                                                            VISITA_EXPOSITOR_SINCRONIZADO + " TEXT," +
                                                            VISITA_EXPOSITOR_SITUACAO + " TEXT," +
                                                            VISITA_EXPOSITOR_DT_CADASTRO + " TIMESTAMP )";
        
        
        /**
         * ID_COLETA_PRECO is AUTOINCREMENT. DATA_INICIAL and DATA_FINAL are DATE columns with
         * NUMERIC affinity, so a BETWEEN test works only when both bounds and the tested value use
         * the same stored form.
         */
        public static final String TBL_COLETA_PRECO = "COLETA_PRECO";
        public static final String COLETA_PRECO_ID = "ID_COLETA_PRECO";
        public static final String COLETA_PRECO_CODIGO = "CODIGO";
        public static final String COLETA_PRECO_DESCRICAO = "DESCRICAO";
        public static final String COLETA_PRECO_DATA_INICIAL = "DATA_INICIAL";
        public static final String COLETA_PRECO_DATA_FINAL = "DATA_FINAL";
        public static final String COLETA_PRECO_EXCLUIDO = "EXCLUIDO";
        public static final String COLETA_PRECO_SINCRONIZADO = "SINCRONIZADO";
        
        public static final String CRIAR_TABELA_COLETA_PRECO = "CREATE TABLE " + TBL_COLETA_PRECO + "("+ 
                                                                COLETA_PRECO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                COLETA_PRECO_CODIGO + " TEXT ," +
                                                                COLETA_PRECO_DESCRICAO + " TEXT ," +
                                                                COLETA_PRECO_DATA_INICIAL + " DATE," + 
                                                                COLETA_PRECO_DATA_FINAL  + " DATE," + 
                                                                COLETA_PRECO_EXCLUIDO  + " TEXT ," +
                                                                COLETA_PRECO_SINCRONIZADO + " TEXT)";
        
        public static final String TBL_COLETA_PRECO_ITN = "COLETA_PRECO_ITN";
        public static final String COLETA_PRECO_ITN_ID = "ID_COLETA_PRECO_ITN";
        public static final String COLETA_PRECO_ITN_ID_COLETA_PRECO = "ID_COLETA_PRECO";
        public static final String COLETA_PRECO_ITN_CODIGO = "CODIGO";
        public static final String COLETA_PRECO_ITN_DESCRICAO = "DESCRICAO";
        public static final String COLETA_PRECO_ITN_COD_PROD = "COD_PROD";
        /**
         * PRECO_VENDA1 and PRECO_VENDA2 are TEXT, so ORDER BY uses character order and '9.90'
         * sorts after '10.00'.
         */
        public static final String COLETA_PRECO_ITN_PRECO_VENDA1 = "PRECO_VENDA1";
        public static final String COLETA_PRECO_ITN_PRECO_VENDA2 = "PRECO_VENDA2";
        public static final String COLETA_PRECO_ITN_SINCRONIZADO = "SINCRONIZADO";
        public static final String COLETA_PRECO_ITN_EXCLUIDO = "EXCLUIDO";
        
        /**
         * ID_COLETA_PRECO comes after the two price columns here, out of the order of the
         * constants, so positional readers must follow this CREATE. ID_COLETA_PRECO_ITN is
         * AUTOINCREMENT.
         */
        public static final String CRIAR_TABELA_COLETA_PRECO_ITN = "CREATE TABLE " + TBL_COLETA_PRECO_ITN + "("+ 
                                                                    COLETA_PRECO_ITN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                    COLETA_PRECO_ITN_CODIGO + " TEXT ," +
                                                                    COLETA_PRECO_ITN_DESCRICAO + " TEXT ," +
                                                                    COLETA_PRECO_ITN_COD_PROD  + " TEXT ," + 
                                                                    COLETA_PRECO_ITN_PRECO_VENDA1 + " TEXT ," +
                                                                    COLETA_PRECO_ITN_PRECO_VENDA2 + " TEXT ," +
                                                                    COLETA_PRECO_ITN_ID_COLETA_PRECO + " INTEGER,"+
                                                                    COLETA_PRECO_ITN_EXCLUIDO + " TEXT ," +
                                                                    COLETA_PRECO_ITN_SINCRONIZADO + " TEXT)";
        
        /**
         * Holds 50. It is not final, so other classes read the field at run time instead of having
         * 50 compiled in, and an assignment anywhere changes what every later read sees.
         */
        public static int LIMITE = 50;
        
        /**
         * Empties CONFIGURACAO, including the row with ID 1. That key has no AUTOINCREMENT, so
         * INSERT_TABELA_CONFIGURACAOS can then recreate the row with its seed values.
         */
        public static final String APAGAR_TABELA_CONFIGURACAOS = "DELETE FROM "+TBL_CONFIGURACOES;
	public static final String APAGAR_TABELA_FORNECEDORES = "DELETE FROM "+TBL_FORNECEDORES;
	/**
	 * Rows in VENDA_ITN, COLETA_PRECO_ITN and VISITA that carry a product code remain after this
	 * DELETE, since no FOREIGN KEY links them to PRODUTOS.
	 */
	public static final String APAGAR_TABELA_PRODUTOS = "DELETE FROM "+TBL_PRODUTOS;
	/**
	 * Removes every EMPRESA row. EMP_LOGO rows with the same COD_EMP are not touched by this
	 * statement.
	 */
	public static final String APAGAR_TABELA_EMPRESA = "DELETE FROM " +TBL_EMPRESA;
	/**
	 * VISITA's AUTOINCREMENT counter in sqlite_sequence survives this DELETE, so new VISITA rows
	 * get keys above any ever issued. IMAGEM rows that carry the deleted ID_VISITA values remain.
	 */
	public static final String APAGAR_TABELA_VISITA = "DELETE FROM "+TBL_VISITA;
        public static final String APAGAR_TABELA_IMAGEM = "DELETE FROM "+TBL_IMAGEM;
        public static final String APAGAR_TABELA_MARCAS = "DELETE FROM "+TBL_MARCAS;
        /**
         * VISITA_COLETA_PRECO_ITN, COLETA_PRECO_ITN and COLETA_PRECO all have AUTOINCREMENT keys
         * whose counters outlive these DELETEs. No FOREIGN KEY links the three, so the order of
         * the three statements does not matter to SQLite.
         */
        public static final String APAGAR_TABELA_VISITA_COLETA_PRECO_ITN = "DELETE FROM " +TBL_VISITA_COLETA_PRECO_ITN;
        public static final String APAGAR_TABELA_COLETA_PRECO_ITN = "DELETE FROM " +TBL_COLETA_PRECO_ITN;
        public static final String APAGAR_TABELA_COLETA_PRECO = "DELETE FROM " +TBL_COLETA_PRECO;
}
