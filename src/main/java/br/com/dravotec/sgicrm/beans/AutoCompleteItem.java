package br.com.dravotec.sgicrm.beans;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * These public fields hide the same-named ones in BaseModel, so the getters below read these
 * copies. cor, showBlockIcon and key2 to key4 (filled by setAdicionalKeys) are inherited.
 */
public class AutoCompleteItem extends BaseModel  {
    public String key;
    public String valor;
    public boolean checked;

    public AutoCompleteItem() {
    }

    public AutoCompleteItem(String key, String valor) {
        this.key = key;
        this.valor = valor;
        this.checked = false;
        this.cor = R.color.gray;
    }

    public AutoCompleteItem(String key, String valor, boolean checked) {
        this.key = key;
        this.valor = valor;
        this.cor = R.color.gray;
        this.checked = checked;
    }

    /**
     * The color is kept as given. A null becomes gray only when getCor is first called.
     */
    public AutoCompleteItem(String key, String valor, Integer cor) {
        this.key = key;
        this.valor = valor;
        this.cor = cor;
    }

    @Override
    public String toString() {
        // Null text renders as an empty string.
        return valor == null ? "" : valor;
    }

    @Override
    public String getKey() {
        return key == null ? "" : key;
    }

    @Override
    public String getValor() {
        return valor == null ? "" : valor;
    }
}
