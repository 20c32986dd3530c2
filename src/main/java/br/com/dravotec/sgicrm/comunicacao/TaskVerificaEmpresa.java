package br.com.dravotec.sgicrm.comunicacao;

import android.content.Context;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.beans.Global;

/**
 * Garante que o Global tenha a empresa salva nas preferências de login. A tarefa se inicia no
 * construtor e responde validar = true quando há empresa carregada.
 */
public class TaskVerificaEmpresa extends AsyncTask<String, Integer, Boolean> {

    private ResultadoVerificarEmpresa resultado;

    public TaskVerificaEmpresa(Context context, ResultadoVerificarEmpresa resultado) {
        this.resultado = resultado;
        execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (Global.getGlobal().getEmpresa() == null) {
            Global.getGlobal().carregarEmpresa();
        }
        return Global.getGlobal().getEmpresa() != null;
    }

    @Override
    protected void onPostExecute(Boolean validar) {
        super.onPostExecute(validar);
        resultado.verificar(validar);
    }

    public interface ResultadoVerificarEmpresa {
        void verificar(boolean validar);
    }
}
