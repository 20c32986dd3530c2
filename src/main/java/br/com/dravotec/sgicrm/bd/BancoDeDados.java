/*
 * Manages the app's single local SQLite database: it builds the full schema on a fresh install,
 * upgrades older schemas step by step, and gives the rest of the app static helpers for queries,
 * writes and transactions. It also copies the database file out to a backup and replaces it with
 * an imported file. All static helpers go through the one lazily created helper in instancia, so
 * they share the connection that SQLiteOpenHelper keeps open. The export and import methods close
 * that connection before touching the file; the next helper call reopens it. A transaction needs
 * beginTransaction, setTransactionSuccessful and endTransaction called in that order on this same
 * shared connection.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.FileUtil;
import br.com.dravotec.sgicrm.validacoes.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Its constructor is private, so code obtains the helper only through getInstancia or the static
 * wrappers below.
 */
public class BancoDeDados extends SQLiteOpenHelper {

    /**
     * Created on the first getInstancia call and reused afterwards; every static helper in this
     * class reaches the database through it.
     */
    private static BancoDeDados instancia;
    /**
     * The name is used both for the SQLite file the helper opens and for locating that file in the
     * export and import methods; the backup copy appends ".db", giving "SGICrm.db".
     */
    private static String NOME_BANCO = "SGICrm";
    /**
     * Raising this value makes the next open call onUpgrade with the device's old number. A new
     * step there must be guarded by "oldVersion < newValue" and also written into onCreate,
     * because fresh installs run only onCreate. For example, a device at 57 runs the steps for 58,
     * 59 and 60.
     */
    private static int VERSAO = 60;
    /**
     * Tag for the debug lines that onUpgrade writes as it passes each version.
     */
    private String TAG = "BANCO_DE_DADOS";

    private BancoDeDados(Context context) {

        super(context, NOME_BANCO, null, VERSAO);
    }

    /**
     * The helper is built from the application context rather than an activity, so it can outlive
     * any screen.
     */
    public static BancoDeDados getInstancia() {
        if (instancia == null) {
            instancia = new BancoDeDados(App.getInstance().getApplicationContext());
        }

        return instancia;
    }

    /**
     * The first call opens the file, which is when onCreate or onUpgrade runs; later calls return
     * the open connection.
     */
    public static SQLiteDatabase getConexao() {
        return BancoDeDados.getInstancia().getWritableDatabase();
    }

    /**
     * Runs only when no database file exists yet. It must produce the same tables that onUpgrade
     * reaches at VERSAO, since a new install never passes through the upgrade steps; USUARIOS and
     * CIDADES come from definitions in Constantes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Constantes.CRIAR_TABELA_USARIO);
        db.execSQL("CREATE TABLE CLIENTES(COD_CLI TEXT PRIMARY KEY ,CGC_CPF_CL TEXT, INSC_RG_CL TEXT, UF_INSC TEXT, COD_GRUP TEXT, COD_VEN TEXT, NOME_CLI TEXT,FANT_CLI TEXT, DATA_INC DATE,LIMI_COMP TEXT, CEP TEXT, COD_CID TEXT, ENDERECO TEXT, COMPLEMENTO TEXT, NUMERO TEXT, BAIRRO TEXT, TELEFONE1 TEXT, TELEFONE2 TEXT, NOME_CONTATO TEXT, EMAIL TEXT, TEL_CONTATO TEXT, OBS TEXT, SINCRONIZADO TEXT,LONGITUDE REAL,LATITUDE REAL,TIPO_FAT TEXT,SIT_FISCAL TEXT,COD_FORM TEXT,COD_PROMOTOR TEXT,SITUACAO TEXT,FOTO1 TEXT,FOTO2 TEXT,FOTO3 TEXT,FOTO4 TEXT,FOTO5 TEXT,FOTO6 TEXT)");
        db.execSQL(Constantes.CRIAR_TABELA_CIDADE);
        db.execSQL("CREATE TABLE FORNECEDORES(COD_FORN TEXT PRIMARY KEY ,NOME_FAN TEXT, RAZAO_SOC TEXT )");
        db.execSQL("CREATE TABLE GRUPOS_CLIENTES(COD_GRUP TEXT PRIMARY KEY ,DESCRICAO TEXT )");
        // Columns that onUpgrade adds for older devices are already listed here, including
        // VISITA_DISTANCIA_MAXIMA (13), IP_SGI and IP_SECUNDARIO (29), ULTIMO_IP (31),
        // ENVIAR_RELATORIO (33) and the three added at 60.
        db.execSQL("CREATE TABLE CONFIGURACAO(ID_CONFIGURACAO INTEGER PRIMARY KEY ,TIPO_MAPA TEXT ,TIPO_LISTA TEXT ,TIPO_DESCONTO TEXT ,TIPO_TECLADO TEXT ,TIPO_IMPRESSAO TEXT ,CHAVE_PES_ADD_PROD TEXT ,EMAIL TEXT ,SENHA TEXT ,HOST TEXT ,IP_SECUNDARIO TEXT ,IP_SGI TEXT ,ULTIMO_IP TEXT ,PORTA TEXT ,FOTO TEXT ,DATA_SINCRO TEXT ,VISITA_DISTANCIA_MAXIMA INTEGER ,VISITA_BAIXAR_IMAGENS TEXT ,TABELA TEXT ,ENVIAR_RELATORIO TEXT ,NR_REGISTROS INTEGER ,NGROK_ATIVO TEXT ,NGROK_URL_WS TEXT ,NGROK_URL_BI TEXT ,IP_SERVIDOR TEXT )");
        // MINUTOS_NOTIFICACAO defaults to 60, the same value step 20 writes into existing company
        // rows.
        db.execSQL("CREATE TABLE EMPRESA(COD_EMP INTEGER PRIMARY KEY ,RAZAO_SOC TEXT ,FANTASIA TEXT ,CNPJ TEXT ,ENDERECO TEXT ,NUMERO TEXT ,BAIRRO TEXT ,CIDADE TEXT ,UF TEXT ,EMAIL TEXT ,SITE TEXT ,CADASTRA_CLIENTE TEXT ,ALTERA_CLIENTE TEXT ,DESC_ITN TEXT ,FILTRAR_PRODUTO TEXT ,TIPO_DESCONTO TEXT ,ALTERA_FP TEXT ,CLIENTE TEXT ,DESC_MAX REAL ,LIMITE_ATRASO INTEGER,VERSAO_WEBSERVICE INTEGER,IMPORTA_FOTO TEXT,MINUTOS_NOTIFICACAO INTEGER DEFAULT 60 )");
        db.execSQL("CREATE TABLE AGENDA(ID_AGENDA INTEGER PRIMARY KEY AUTOINCREMENT,COD_CLI TEXT ,TITULO TEXT ,DATA DATE ,HORA TEXT ,MENSAGEM TEXT ,STATUS TEXT )");
        db.execSQL("CREATE TABLE VISITA(ID_VISITA INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,DESCRICAO TEXT ,DATA_HORA_INI TIMESTAMP ,DATA_HORA_FIM TIMESTAMP ,DATA_AGENDAMENTO DATE ,LATITUDE_INI REAL ,LATITUDE_FIM REAL ,LONGITUDE_INI REAL ,LONGITUDE_FIM REAL ,STATUS TEXT ,OBSERVACOES TEXT ,COD_CLI TEXT ,GPS_INFO TEXT ,ATIVO TEXT ,DISTANCIA_INI REAL ,DISTANCIA_FIM REAL ,SINCRONIZADO TEXT ,COD_EMP INTEGER ,COD_VEN TEXT ,CANCELADO_COD_FUNC TEXT ,CANCELADO_DESCRICAO TEXT ,CANCELADO_DATA_HORA TIMESTAMP ,DATA_CADASTRO TIMESTAMP ,DATA_ALTERACAO TIMESTAMP ,COD_FUNC_CADASTRO TEXT ,COD_FUNC_ALTERACAO TEXT ,COD_PRO TEXT ,ID_VISITA_TIPO INTEGER,EXCLUIDO TEXT )");
        db.execSQL("CREATE TABLE IMAGEM(ID_IMAGEM INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,DESCRICAO TEXT ,CAMINHO TEXT ,TAGS TEXT ,ID_VISITA INTEGER ,SINCRONIZADO TEXT ,NOTA REAL ,DATA_CADASTRO TIMESTAMP ,DATA_ALTERACAO TIMESTAMP ,COD_FUNC_CADASTRO TEXT ,COD_FUNC_ALTERACAO TEXT ,APROVADO TEXT )");
        db.execSQL("CREATE TABLE TAG(DESCRICAO TEXT ,TAG TEXT PRIMARY KEY,SINCRONIZADO TEXT )");
        db.execSQL("CREATE TABLE COLETA_PRECO(ID_COLETA_PRECO INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,DESCRICAO TEXT ,DATA_INICIAL DATE,DATA_FINAL DATE,EXCLUIDO TEXT ,SINCRONIZADO TEXT)");
        db.execSQL("CREATE TABLE COLETA_PRECO_ITN(ID_COLETA_PRECO_ITN INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,DESCRICAO TEXT ,COD_PROD TEXT ,PRECO_VENDA1 TEXT ,PRECO_VENDA2 TEXT ,ID_COLETA_PRECO INTEGER,EXCLUIDO TEXT ,SINCRONIZADO TEXT)");
        db.execSQL("CREATE TABLE VISITA_COLETA_PRECO_ITN(ID_VISITA_COLETA_PRECO_ITN INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,ID_COLETA_PRECO_ITN INTEGER ,ID_VISITA INTEGER ,PRECO REAL ,DATA_HORA TIMESTAMP ,SINCRONIZADO TEXT )");
        db.execSQL("CREATE TABLE TAG_FORN(TAG TEXT ,COD_FORN TEXT)");
        db.execSQL("CREATE TABLE PRODUTOS(COD_PROD TEXT PRIMARY KEY ,COD_EMP INTEGER, DESCRICAO TEXT, UNIDADE TEXT,QTD_ATU_B REAL, QTD_ATU_D REAL,PREC_V_01 REAL, PREC_V_02 REAL, PREC_V_03 REAL, PREC_V_04 REAL, PREC_V_05 REAL, DESC_MAX REAL, COD_GRUP TEXT, COD_SGRUP TEXT, COD_FORN TEXT, COD_MARCA TEXT, IMAGEM TEXT, CAMINHO_IMAGEM TEXT, BONIFICA TEXT, EAN TEXT, NCM TEXT, CST TEXT, MULTIPLO_VENDA REAL, VERBA REAL, QTD_CAIXA INTEGER, UN_PDV INTEGER, SITUACAO TEXT )");
        db.execSQL("CREATE TABLE FORM_PAG(COD_FORM TEXT PRIMARY KEY ,VERBA REAL, TX_ACRESCIMO REAL, DESCRICAO TEXT )");
        db.execSQL("CREATE TABLE TIPOS_PAGAMENTO(TIPO_FAT TEXT PRIMARY KEY ,DESCRICAO TEXT )");
        db.execSQL("CREATE TABLE VENDA_CAB(ID_VENDA INTEGER PRIMARY KEY AUTOINCREMENT,ID_CHECKIN INTEGER ,CODIGO TEXT ,DATA_CADASTRO DATETIME ,DATA_PEDIDO DATE ,COD_EMP INTEGER ,PERC_FAT INTEGER ,COD_CLI TEXT ,COD_FORM TEXT ,TIPO_FAT TEXT ,COD_VEN TEXT ,STATUS TEXT ,COMPRADOR TEXT ,DESCONTO_VALOR REAL ,DESCONTO_PERCENTUAL REAL ,TABELA_PRECO INTEGER ,LATITUDE_INI REAL ,LATITUDE_FIM REAL ,LONGITUDE_INI REAL ,LONGITUDE_FIM REAL ,DESCONTO_ME REAL ,ACRE_TABELA REAL ,OBS TEXT ,ASSINATURA TEXT, ENVIADO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE VENDA_ITN(ID_VENDA_ITN INTEGER PRIMARY KEY AUTOINCREMENT,ID_VENDA INTEGER, ITEM INTEGER ,COD_PROD TEXT ,QTD REAL, PRECO REAL ,DESC_PERC REAL ,VERBA REAL ,PRECO_TABELA REAL ,ID_PROMOCAO_ITN INTEGER ,DESC_VALOR REAL )");
        db.execSQL("CREATE TABLE MARCAS(COD_MARCA TEXT PRIMARY KEY ,DESCRICAO TEXT )");
        db.execSQL("CREATE TABLE GRUPOS(COD_GRUP TEXT PRIMARY KEY ,DESCRICAO TEXT )");
        db.execSQL("CREATE TABLE ERRO(ID_ERRO INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,ANDROID INTEGER ,ARQUIVOS TEXT ,MENSAGEM TEXT ,APP TEXT ,VERSAO_APP TEXT ,BANCO INTEGER ,DATA_HORA TIMESTAMP ,SINCRONIZADO TEXT ,DISPOSITIVO TEXT ,COD_FUNC TEXT ,COD_EMP INTEGER )");
        db.execSQL("CREATE TABLE EXPOSITORES(ID_EXPOSITOR INTEGER NOT NULL PRIMARY KEY ,DESCRICAO TEXT,SITUACAO TEXT,IMG TEXT )");
        db.execSQL("CREATE TABLE CLI_EXPOSITOR(COD_CLI TEXT NOT NULL,ID_EXPOSITOR INTEGER NOT NULL, QTD REAL, DT_CADASTRO TIMESTAMP,  PRIMARY KEY(COD_CLI, ID_EXPOSITOR) )");
        db.execSQL("CREATE TABLE VISITA_EXPOSITOR(UUID TEXT NOT NULL PRIMARY KEY,ID_VISITA INTEGER NOT NULL,ID_EXPOSITOR INTEGER NOT NULL, QTD REAL,IMG TEXT,SINCRONIZADO TEXT,SITUACAO TEXT,DT_CADASTRO TIMESTAMP )");
        db.execSQL("CREATE TABLE VISITA_TIPOS(ID INTEGER PRIMARY KEY,DESCRICAO TEXT )");
        db.execSQL("CREATE TABLE VISITA_DESPESA(UUID TEXT NOT NULL PRIMARY KEY,ID_VISITA INTEGER NOT NULL,VALOR REAL,CD_CATEG TEXT,OBS TEXT,IMG TEXT,SINCRONIZADO TEXT,DT_CADASTRO TIMESTAMP )");
        db.execSQL("CREATE TABLE IF NOT EXISTS CATEGOR(CD_CATEG TEXT PRIMARY KEY ,DS_CATEG TEXT ,TP_CATEG TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS EMP_LOGO(COD_EMP INTEGER NOT NULL PRIMARY KEY, EXTENSAO TEXT, LOGO TEXT ) ");

        // Seeds the single configuration row with ID 1. The 18 listed columns pair in order with
        // the 18 values, so VISITA_DISTANCIA_MAXIMA gets 60 and NR_REGISTROS gets 50; unlisted
        // columns such as IP_SGI or ULTIMO_IP start as null.
        db.execSQL("INSERT INTO CONFIGURACAO(ID_CONFIGURACAO,'TIPO_MAPA','TIPO_LISTA','TIPO_DESCONTO','TIPO_TECLADO','TIPO_IMPRESSAO','CHAVE_PES_ADD_PROD','EMAIL','SENHA','HOST','PORTA','FOTO','DATA_SINCRO','TABELA','VISITA_DISTANCIA_MAXIMA','VISITA_BAIXAR_IMAGENS',NR_REGISTROS,'IP_SERVIDOR')VALUES (1,'normal','lista','percentual','aplicacao','descricao','','','','','','','00/00/00 00:00:00','s',60,'n',50,'NT')");
        // Adds the placeholder client group '000'. Its description starts with a space, so in a
        // text sort by DESCRICAO it comes before names that begin with a letter.
        db.execSQL("INSERT INTO GRUPOS_CLIENTES( 'COD_GRUP','DESCRICAO')VALUES ('000',' SELECIONE UM GRUPO')");

        // Index for lookups and ordering by client name.
        db.execSQL("CREATE INDEX IDX_CLIENTE_NOME ON CLIENTES(NOME_CLI)");
    }

    /**
     * Empties the listed tables but keeps their structure. CONFIGURACAO, EMPRESA and USUARIOS are
     * not in the list, so their rows survive, while the seeded group '000' is removed along with
     * GRUPOS_CLIENTES. The work is done on the helper's own writable connection, which is then
     * closed.
     */
    public void limparBancoDeDados(SQLiteDatabase db) {
        SQLiteDatabase conexao = getWritableDatabase();
        conexao.execSQL("DELETE FROM CIDADES");
        conexao.execSQL("DELETE FROM CLIENTES");
        conexao.execSQL("DELETE FROM FORNECEDORES");
        conexao.execSQL("DELETE FROM GRUPOS_CLIENTES");
        conexao.execSQL("DELETE FROM AGENDA");
        conexao.execSQL("DELETE FROM GRUPOS_CLIENTES");
        conexao.execSQL("DELETE FROM VISITA");
        conexao.execSQL("DELETE FROM TAG");
        conexao.execSQL("DELETE FROM COLETA_PRECO");
        conexao.execSQL("DELETE FROM COLETA_PRECO_ITN");
        conexao.execSQL("DELETE FROM VISITA_COLETA_PRECO_ITN");
        conexao.execSQL("DELETE FROM TAG_FORN");
        conexao.execSQL("DELETE FROM TAG_FORN");
        conexao.execSQL("DELETE FROM PRODUTOS");
        conexao.execSQL("DELETE FROM FORM_PAG");
        conexao.execSQL("DELETE FROM TIPOS_PAGAMENTO");
        conexao.execSQL("DELETE FROM VENDA_CAB");
        conexao.execSQL("DELETE FROM VENDA_ITN");
        conexao.execSQL("DELETE FROM MARCAS");
        conexao.execSQL("DELETE FROM GRUPOS");
        conexao.execSQL("DELETE FROM EXPOSITORES");
        conexao.execSQL("DELETE FROM CLI_EXPOSITOR");
        conexao.execSQL("DELETE FROM VISITA_EXPOSITOR");
        conexao.execSQL("DELETE FROM VISITA_TIPOS");
        conexao.execSQL("DELETE FROM VISITA_DESPESA");
        conexao.execSQL("DELETE FROM CATEGOR");
        conexao.execSQL("DELETE FROM ERRO");
        conexao.execSQL("DELETE FROM EMP_LOGO");

        // Closing here also closes the connection the static helpers share; their next
        // getWritableDatabase call reopens it.
        conexao.close();
    }

    /**
     * Each step is a separate if, not an else-if, so a device runs every step above its old
     * version in ascending order. From 16 it runs step 17, then 18, and so on through 60. Numbers
     * with no block (30, 36, 40 to 48, 53 to 56) change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE VISITA ADD DISTANCIA_INI REAL");
            db.execSQL("ALTER TABLE VISITA ADD DISTANCIA_FIM REAL");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 10");
        }
        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE CONFIGURACAO ADD VISITA_DISTANCIA_MAXIMA INTEGER");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 13");
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE IMAGEM ADD APROVADO CHAR(1)");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 14");
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE VISITA ADD COD_VEN TEXT");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 15");
        }
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE VISITA ADD COD_EMP INTEGER");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 16");
        }
        // Creates the price-collection tables with EXCLUIDO already present, matching the
        // definitions in onCreate.
        if (oldVersion < 17) {
            db.execSQL("CREATE TABLE COLETA_PRECO(ID_COLETA_PRECO INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "CODIGO TEXT ," +
                    "DESCRICAO TEXT ," +
                    "DATA_INICIAL DATE," +
                    "DATA_FINAL DATE," +
                    "EXCLUIDO TEXT ," +
                    "SINCRONIZADO TEXT)");
            db.execSQL("CREATE TABLE COLETA_PRECO_ITN(ID_COLETA_PRECO_ITN INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "CODIGO TEXT ," +
                    "DESCRICAO TEXT ," +
                    "COD_PROD TEXT ," +
                    "PRECO_VENDA1 TEXT ," +
                    "PRECO_VENDA2 TEXT ," +
                    "ID_COLETA_PRECO INTEGER," +
                    "EXCLUIDO TEXT ," +
                    "SINCRONIZADO TEXT)");
            db.execSQL("CREATE TABLE VISITA_COLETA_PRECO_ITN(ID_VISITA_COLETA_PRECO_ITN INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "CODIGO TEXT ," +
                    "ID_COLETA_PRECO_ITN INTEGER ," +
                    "ID_VISITA INTEGER ," +
                    "PRECO REAL ," +
                    "DATA_HORA TIMESTAMP ," +
                    "SINCRONIZADO TEXT )");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 17");
        }
        if (oldVersion < 18) {
            db.execSQL("ALTER TABLE VISITA ADD COD_PRO TEXT");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 18");
        }
        if (oldVersion < 19) {
            db.execSQL("ALTER TABLE VISITA ADD CANCELADO_COD_FUNC TEXT");
            db.execSQL("ALTER TABLE VISITA ADD CANCELADO_DESCRICAO TEXT");
            db.execSQL("ALTER TABLE VISITA ADD CANCELADO_DATA_HORA TIMESTAMP");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 19");
        }
        if (oldVersion < 20) {
            // SQLite fills the new column of existing rows with the default, and the UPDATE sets
            // 60 on every company row.
            db.execSQL("ALTER TABLE EMPRESA ADD MINUTOS_NOTIFICACAO INTEGER DEFAULT 60");
            db.execSQL("UPDATE EMPRESA SET MINUTOS_NOTIFICACAO=60 WHERE 1=1");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 20");
        }

        if (oldVersion < 21) {
            db.execSQL("ALTER TABLE CONFIGURACAO ADD VISITA_BAIXAR_IMAGENS TEXT");
            // The existing configuration row gets 'n', the same value onCreate seeds.
            db.execSQL("UPDATE CONFIGURACAO SET VISITA_BAIXAR_IMAGENS='n' WHERE 1=1");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 21");
        }
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE IMAGEM ADD NOTA REAL");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 22");
        }
        // Adds the product, payment, sales and brand tables with the same definitions onCreate
        // uses.
        if (oldVersion < 23) {
            db.execSQL("CREATE TABLE TAG_FORN(TAG TEXT ,COD_FORN TEXT)");
            db.execSQL("CREATE TABLE PRODUTOS(COD_PROD TEXT PRIMARY KEY ,COD_EMP INTEGER, DESCRICAO TEXT, UNIDADE TEXT,QTD_ATU_B REAL, QTD_ATU_D REAL,PREC_V_01 REAL, PREC_V_02 REAL, PREC_V_03 REAL, PREC_V_04 REAL, PREC_V_05 REAL, DESC_MAX REAL, COD_GRUP TEXT, COD_SGRUP TEXT, COD_FORN TEXT, COD_MARCA TEXT, IMAGEM TEXT, CAMINHO_IMAGEM TEXT, BONIFICA TEXT, EAN TEXT, NCM TEXT, CST TEXT, MULTIPLO_VENDA REAL, VERBA REAL, QTD_CAIXA INTEGER, UN_PDV INTEGER, SITUACAO TEXT )");
            db.execSQL("CREATE TABLE FORM_PAG(COD_FORM TEXT PRIMARY KEY ,VERBA REAL, TX_ACRESCIMO REAL, DESCRICAO TEXT )");
            db.execSQL("CREATE TABLE TIPOS_PAGAMENTO(TIPO_FAT TEXT PRIMARY KEY ,DESCRICAO TEXT )");
            db.execSQL("CREATE TABLE VENDA_CAB(ID_VENDA INTEGER PRIMARY KEY AUTOINCREMENT,ID_CHECKIN INTEGER ,CODIGO TEXT ,DATA_CADASTRO DATETIME ,DATA_PEDIDO DATE ,COD_EMP INTEGER ,PERC_FAT INTEGER ,COD_CLI TEXT ,COD_FORM TEXT ,TIPO_FAT TEXT ,COD_VEN TEXT ,STATUS TEXT ,COMPRADOR TEXT ,DESCONTO_VALOR REAL ,DESCONTO_PERCENTUAL REAL ,TABELA_PRECO INTEGER ,LATITUDE_INI REAL ,LATITUDE_FIM REAL ,LONGITUDE_INI REAL ,LONGITUDE_FIM REAL ,DESCONTO_ME REAL ,ACRE_TABELA REAL ,OBS TEXT ,ASSINATURA TEXT, ENVIADO INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE VENDA_ITN(ID_VENDA_ITN INTEGER PRIMARY KEY AUTOINCREMENT,ID_VENDA INTEGER, ITEM INTEGER ,COD_PROD TEXT ,QTD REAL, PRECO REAL ,DESC_PERC REAL ,VERBA REAL ,PRECO_TABELA REAL ,ID_PROMOCAO_ITN INTEGER ,DESC_VALOR REAL )");
            db.execSQL("CREATE TABLE MARCAS(COD_MARCA TEXT PRIMARY KEY ,DESCRICAO TEXT )");
            db.execSQL("CREATE TABLE GRUPOS(COD_GRUP TEXT PRIMARY KEY ,DESCRICAO TEXT )");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 23");
        }
        if (oldVersion < 24) {
            db.execSQL("ALTER TABLE VISITA ADD EXCLUIDO TEXT");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 24");
        }
        if (oldVersion < 25) {
            db.execSQL("ALTER TABLE VISITA ADD DATA_CADASTRO TIMESTAMP");
            db.execSQL("ALTER TABLE VISITA ADD DATA_ALTERACAO TIMESTAMP");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 25");
        }
        if (oldVersion < 26) {
            db.execSQL("ALTER TABLE VISITA ADD COD_FUNC_CADASTRO TEXT");
            db.execSQL("ALTER TABLE VISITA ADD COD_FUNC_ALTERACAO TEXT");
            db.execSQL("ALTER TABLE IMAGEM ADD DATA_CADASTRO TIMESTAMP");
            db.execSQL("ALTER TABLE IMAGEM ADD DATA_ALTERACAO TIMESTAMP");
            db.execSQL("ALTER TABLE IMAGEM ADD COD_FUNC_CADASTRO TEXT");
            db.execSQL("ALTER TABLE IMAGEM ADD COD_FUNC_ALTERACAO TEXT");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 26");
        }
        // A device coming from below 17 has just had these tables created by step 17 in this same
        // run, so the ALTER would fail on a duplicate column. From 17 to 26 the tables already
        // exist and the column is added.
        if (oldVersion < 27) {
            // as tabelas criadas no passo 17 ja tem EXCLUIDO
            if (oldVersion >= 17) {
                db.execSQL("ALTER TABLE COLETA_PRECO ADD EXCLUIDO TEXT");
                db.execSQL("ALTER TABLE COLETA_PRECO_ITN ADD EXCLUIDO TEXT");
            }
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 27");
        }
        // Error log table, with the same definition as in onCreate.
        if (oldVersion < 28) {
            db.execSQL("CREATE TABLE ERRO(ID_ERRO INTEGER PRIMARY KEY AUTOINCREMENT,CODIGO TEXT ,ANDROID INTEGER ,ARQUIVOS TEXT ,MENSAGEM TEXT ,APP TEXT ,VERSAO_APP TEXT ,BANCO INTEGER ,DATA_HORA TIMESTAMP ,SINCRONIZADO TEXT ,DISPOSITIVO TEXT ,COD_FUNC TEXT ,COD_EMP INTEGER )");
            Log.d(TAG, "ATUALIZANDO BANCO DE DADOS PARA VERSAO 28");
        }
        if (oldVersion < 29) {
            db.execSQL("ALTER TABLE CONFIGURACAO ADD IP_SGI TEXT");
            db.execSQL("ALTER TABLE CONFIGURACAO ADD IP_SECUNDARIO TEXT");
        }
        if (oldVersion < 31) {
            db.execSQL("ALTER TABLE CONFIGURACAO ADD ULTIMO_IP TEXT");
        }
        if (oldVersion < 32) {
            db.execSQL("ALTER TABLE CLIENTES ADD COD_PROMOTOR TEXT");
        }
        if (oldVersion < 33) {
            db.execSQL("ALTER TABLE CONFIGURACAO ADD ENVIAR_RELATORIO TEXT");
        }
        // Update statements are collected while the cursor is read and run only after c.close(),
        // so USUARIOS is not changed while the cursor is still open over it.
        if (oldVersion < 34) {
            // converte as senhas gravadas para hash MD5
            Cursor c = db.rawQuery("SELECT * FROM USUARIOS", null);
            // If the table is empty, the cursor holds no rows and nothing is rewritten.
            if (c != null && c.getCount() > 0) {
                // moveToFirst's result starts the loop and moveToNext's result ends it after the
                // last row.
                boolean primeiro = c.moveToFirst();
                ArrayList<String> querys = new ArrayList<String>();
                while (primeiro) {

                    String codigo = c.getString(c.getColumnIndex("COD_FUNC"));
                    String senha = c.getString(c.getColumnIndex("SENHA"));

                    // The stored password is upper-cased and passed to f.md5, and the result
                    // replaces it. Single quotes in the code are doubled so the SQL literal stays
                    // intact. A null code becomes the text 'null', which is unlikely to match a
                    // row.
                    querys.add("UPDATE USUARIOS SET SENHA='" + f.md5(senha.toUpperCase()) + "' WHERE COD_FUNC='"
                            + (codigo == null ? null : codigo.replace("'", "''")) + "';");

                    primeiro = c.moveToNext();
                }
                c.close();
                for (String s : querys) {
                    db.execSQL(s);
                }
            }
        }
        if (oldVersion < 35) {
            db.execSQL("ALTER TABLE EMPRESA ADD IMPORTA_FOTO TEXT");
        }
        // Step 38 then drops USUARIOS, so for devices below 37 these columns last only until step
        // 38 runs in the same upgrade.
        if (oldVersion < 37) {
            db.execSQL("ALTER TABLE USUARIOS ADD TOTAL_VISITAS_AGENDADAS2 INTEGER");
            db.execSQL("ALTER TABLE USUARIOS ADD TOTAL_VISITAS_FINALIZADAS2 INTEGER");
            db.execSQL("ALTER TABLE USUARIOS ADD TOTAL_VISITAS_FINALIZADAS_HOJE2 INTEGER");
        }
        // Dropping and recreating USUARIOS from Constantes discards every stored user row; the new
        // table starts empty.
        if (oldVersion < 38) {
            db.execSQL("DROP TABLE USUARIOS");
            db.execSQL(Constantes.CRIAR_TABELA_USARIO);
        }
        // Only codes that contain a quote get an update. For example, "AB'12" becomes "AB12". The
        // id is concatenated without quotes because ID_VISITA is an integer column.
        if (oldVersion < 39) {
            // remove aspas simples dos codigos das visitas
            Cursor c = db.rawQuery("SELECT ID_VISITA, CODIGO FROM VISITA", null);
            if (c != null && c.getCount() > 0) {
                boolean primeiro = c.moveToFirst();
                ArrayList<String> querys = new ArrayList<String>();
                while (primeiro) {

                    String id = c.getString(0);
                    String codigo = c.getString(1);

                    if (codigo != null && codigo.contains("'")) {
                        querys.add("UPDATE VISITA SET CODIGO='" + codigo.replace("'", "") + "' WHERE ID_VISITA=" + id + ";");
                    }

                    primeiro = c.moveToNext();
                }
                c.close();
                for (String s : querys) {
                    db.execSQL(s);
                }
            }
        }
        if (oldVersion < 49) {
            // Marks images registered on or after a fixed cutoff as not synchronized.
            // DATA_CADASTRO is compared as text, which orders correctly only when stored values
            // share the same year-month-day layout.
            db.execSQL("UPDATE IMAGEM SET SINCRONIZADO='N' WHERE DATA_CADASTRO >= '2023-05-19 00:00:00'");
        }
        if (oldVersion < 50) {
            db.execSQL("CREATE TABLE EXPOSITORES(ID_EXPOSITOR INTEGER NOT NULL PRIMARY KEY ,DESCRICAO TEXT,SITUACAO TEXT,IMG TEXT )");
            db.execSQL("CREATE TABLE CLI_EXPOSITOR(COD_CLI TEXT NOT NULL,ID_EXPOSITOR INTEGER NOT NULL, QTD REAL, DT_CADASTRO TIMESTAMP,  PRIMARY KEY(COD_CLI, ID_EXPOSITOR) )");
            db.execSQL("CREATE TABLE VISITA_EXPOSITOR(UUID TEXT NOT NULL PRIMARY KEY,ID_VISITA INTEGER NOT NULL,ID_EXPOSITOR INTEGER NOT NULL, QTD REAL,IMG TEXT,SINCRONIZADO TEXT,SITUACAO TEXT,DT_CADASTRO TIMESTAMP )");
        }
        // When step 50 ran in the same upgrade, VISITA_EXPOSITOR already has SINCRONIZADO; the
        // duplicate-column error is swallowed so the remaining steps still run.
        if (oldVersion < 51) {
            executarQueryTryCatch(db, "ALTER TABLE VISITA_EXPOSITOR ADD SINCRONIZADO TEXT");
        }
        // These steps go through executarQueryTryCatch, so a table or column that already exists
        // (CREATE TABLE here has no IF NOT EXISTS) does not stop the upgrade.
        if (oldVersion < 52) {
            executarQueryTryCatch(db, "ALTER TABLE VISITA ADD ID_VISITA_TIPO INTEGER");
            executarQueryTryCatch(db, "CREATE TABLE VISITA_TIPOS(ID INTEGER PRIMARY KEY,DESCRICAO TEXT )");
            executarQueryTryCatch(db, "CREATE TABLE VISITA_DESPESA(UUID TEXT NOT NULL PRIMARY KEY,ID_VISITA INTEGER NOT NULL,VALOR REAL,CD_CATEG TEXT,OBS TEXT,IMG TEXT,SINCRONIZADO TEXT,DT_CADASTRO TIMESTAMP )");
            executarQueryTryCatch(db, "CREATE TABLE IF NOT EXISTS CATEGOR(CD_CATEG TEXT PRIMARY KEY ,DS_CATEG TEXT ,TP_CATEG TEXT )");
            executarQueryTryCatch(db, "ALTER TABLE EMPRESA ADD VERSAO_WEBSERVICE INTEGER");
        }
        if (oldVersion < 57) {
            // Step 50 already creates SITUACAO, so this ALTER only succeeds on tables that lack
            // it; otherwise the error is swallowed.
            executarQueryTryCatch(db, "ALTER TABLE VISITA_EXPOSITOR ADD SITUACAO TEXT");
        }
        if (oldVersion < 58) {
            // If the table recreated at step 38 already defines these columns, the ALTERs fail
            // quietly and the schema stays as it is.
            executarQueryTryCatch(db, "ALTER TABLE USUARIOS ADD TOTAL_VISITAS_FINALIZADAS_SEMANA INTEGER");
            executarQueryTryCatch(db, "ALTER TABLE USUARIOS ADD TOTAL_CLIENTES_HOJE INTEGER");
            executarQueryTryCatch(db, "ALTER TABLE USUARIOS ADD TOTAL_CLIENTES_SEMANA INTEGER");
            executarQueryTryCatch(db, "ALTER TABLE USUARIOS ADD TOTAL_CLIENTES_MES INTEGER");
        }
        if (oldVersion < 59) {
            executarQueryTryCatch(db, "CREATE TABLE IF NOT EXISTS EMP_LOGO(COD_EMP INTEGER NOT NULL PRIMARY KEY, EXTENSAO TEXT, LOGO TEXT ) ");
        }
        if (oldVersion < 60) {
            // Adds the three configuration columns that the CONFIGURACAO definition in onCreate
            // also lists.
            executarQueryTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_ATIVO TEXT");
            executarQueryTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_URL_WS TEXT");
            executarQueryTryCatch(db, "ALTER TABLE CONFIGURACAO ADD NGROK_URL_BI TEXT");
        }
    }

    /**
     * Copies the whole database file into the attachments directory from Global, as "SGICrm.db".
     * An earlier backup with that name is overwritten because FileOutputStream truncates it. Any
     * failure is only logged and nothing is returned, so callers cannot tell whether the copy
     * succeeded.
     */
    public void exportarBancoDeDados(Context context) {
        // Closes the open connection so the file is not being written while it is copied.
        this.close();
        try {
            File sd = Global.getGlobal().getDiretorioAnexos();
            String bancoAtual = context.getDatabasePath(NOME_BANCO).getPath();
            String nomeBancoBackup = NOME_BANCO + ".db";

            File backupDB = new File(sd, nomeBancoBackup);
            File currentDB = new File(bancoAtual);

            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Copies from position 0 up to the source's size, which is one full pass over the
            // file.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Log.i("BACKUP OK", "ok");
        } catch (Exception e) {
            Log.i("BACKUP_ERRO", e.toString());
        }
    }

    /**
     * Returns true only when the given file exists and both copies succeed. A missing path returns
     * false and leaves the current database untouched; an IOException from creating the temporary
     * file propagates to the caller.
     */
    public boolean importDatabase(String dbPath) throws IOException {

        Log.d("TESTE", "importando");

        // The connection must be closed before the current file is deleted and replaced.
        this.close();

        File newDb = new File(dbPath);
        File oldDb = new File(App.getInstance().getApplicationContext().getDatabasePath(NOME_BANCO).getPath());

        if (newDb.exists()) {
            // copia antes de apagar o banco atual, para que uma falha na leitura nao o perca
            File copia = File.createTempFile("importado", ".db", App.getInstance().getCacheDir());
            // copiarArquivo reports success as a boolean. On failure, the temporary copy is
            // removed and the current database is still intact.
            if (!FileUtil.copiarArquivo(newDb, copia)) {
                copia.delete();
                return false;
            }
            newDb = copia;
            // From here on, the current database file is gone. If the next copy fails, the method
            // returns false with the imported data not in place.
            oldDb.delete();

            // cria o arquivo vazio para copiar depois
            oldDb.createNewFile();

            boolean importado = FileUtil.copiarArquivo(newDb, oldDb);
            // The temporary copy is removed whatever the outcome of the second copy.
            copia.delete();
            // Opening the imported file once lets SQLiteOpenHelper compare its stored version with
            // VERSAO and run onUpgrade if it is older, before the connection is closed again.
            if (importado) {
                // abre e fecha a conexao com o banco importado
                SQLiteDatabase db = getWritableDatabase();

                db.close();
                return true;
            }
        }

        return false;
    }


    /**
     * Runs raw SQL on the shared connection with no bind arguments, so any values must already be
     * quoted inside sql. The caller owns the returned cursor and must close it. The time is
     * measured around rawQuery only: 350 ms is logged under SLOW_QUERIES, while 200 ms is not,
     * because the test is strictly greater.
     */
    public static Cursor query(String sql) {
        SQLiteDatabase db = BancoDeDados.getInstancia().getReadableDatabase();
        long inicio = System.currentTimeMillis();
        Cursor c = db.rawQuery(sql, null);
        long tempoDecorrido = System.currentTimeMillis() - inicio;
        if (tempoDecorrido > 200)
            Log.v("SLOW_QUERIES", "Tempo decorrido: " + tempoDecorrido + "ms SQL: " + sql);
        return c;
    }

    /**
     * Unlike the helpers below, an SQL error here is not caught and reaches the caller.
     */
    public static void execSQL(String sql) {
        BancoDeDados.getInstancia().getWritableDatabase().execSQL(sql);
    }

    /**
     * Inserts a row using the given conflict algorithm; for example, CONFLICT_REPLACE replaces an
     * existing row with the same key. The SQLite call returns the new row id, or -1 when the
     * insert fails without throwing. An exception yields 0.
     */
    public static long update(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            return BancoDeDados.getInstancia().getWritableDatabase().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Returns the number of rows changed. The where text takes no bind arguments. Because an
     * exception also yields 0, a failure looks the same as a where clause that matched nothing.
     */
    public static long update(String table, ContentValues values, String where) {
        try {
            return BancoDeDados.getInstancia().getWritableDatabase().update(table, values, where, null);
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Returns the number of rows deleted, with whereArgs filling the ? marks in whereClause; an
     * exception also yields 0.
     */
    public static long delete(String table, String whereClause, String[] whereArgs) {
        try {
            return BancoDeDados.getInstancia().getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Every wrapper reaches the same writable connection, so calls made between this and
     * endTransaction belong to one transaction. The caller should call endTransaction in a finally
     * block. Without setTransactionSuccessful, endTransaction rolls the changes back.
     */
    public static void beginTransaction() {
        BancoDeDados.getInstancia().getWritableDatabase().beginTransactionNonExclusive();
    }

    public static void setTransactionSuccessful() {
        BancoDeDados.getInstancia().getWritableDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        BancoDeDados.getInstancia().getWritableDatabase().endTransaction();
    }

    /**
     * Swallows any exception from the statement. An error thrown out of onUpgrade would abort the
     * whole upgrade, whose changes SQLiteOpenHelper then rolls back, leaving the stored version
     * unchanged. Swallowing lets a step that recreates an existing table or column pass while the
     * later steps still run.
     */
    private void executarQueryTryCatch(SQLiteDatabase db, String sql) {

        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }
}
