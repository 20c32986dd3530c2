/*
 * Abstract base for selectable list items. It holds a key and a display value, which subclasses
 * expose through getKey and getValor, plus a color, a block-icon flag, a checked flag and up to
 * three extra keys.
 */
package br.com.dravotec.sgicrm.beans;

import sgicrm.sgi.com.br.sgicrm.R;

public abstract class BaseModel {
    public String key = "";
    public String valor = "";
    public Integer cor;
    public boolean showBlockIcon;
    public boolean checked = false;
    public String key2;
    public String key3;
    public String key4;

    public abstract String getKey();
    public abstract String getValor();

    public Integer getCor() {
        // A missing color is replaced with gray and stored, so later calls return the same value.
        if (this.cor == null) {
            this.cor = R.color.gray;
        }
        return this.cor;
    }

    public void setCor(Integer cor) {
        this.cor = cor;
    }

    public boolean isShowBlockIcon() {
        return this.showBlockIcon;
    }

    public void setShowBlockIcon(boolean showBlockIcon) {
        this.showBlockIcon = showBlockIcon;
    }

    /**
     * Each overload sets only the keys it receives and leaves the rest unchanged.
     */
    public void setAdicionalKeys(String key2){
        this.key2 = key2;
    }

    public void setAdicionalKeys(String key2, String key3){
        this.key2 = key2;
        this.key3 = key3;
    }

    public void setAdicionalKeys(String key2, String key3, String key4){
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
    }
}
