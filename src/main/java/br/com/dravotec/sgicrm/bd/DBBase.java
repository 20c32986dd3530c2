package br.com.dravotec.sgicrm.bd;

import android.database.sqlite.SQLiteDatabase;

/**
 * <b>DBBase</b> é a classe onde será implementado todos os métodos comuns
 * como por exemplo getConexao
 */
public abstract class DBBase {

    /**
     * Each call asks the shared BancoDeDados instance for its writable database.
     */
    public SQLiteDatabase getConexao() {
        return BancoDeDados.getInstancia().getWritableDatabase();
    }

}
