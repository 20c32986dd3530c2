/*
 * Shows a single-choice list dialog configured through chained setters, each returning the same
 * instance. A caller sets titulo, itens and the callbacks, then calls show(). show() fills the
 * adapter from itens, wires the Cancelar button to onCancel and a row tap to onConfirm, and keeps
 * an id registered with Global from show until dismissal. It returns the displayed AlertDialog.
 */
package br.com.dravotec.sgicrm.paginas.components;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.adapter.AutoCompleteListaAdapter;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class AlertaList {

    //Propriedades
    private Activity activity;
    private String titulo;
    private OnConfirm onConfirm;
    private OnCancel onCancel;
    private ArrayList<AutoCompleteItem> itens;
    private AutoCompleteListaAdapter arrayAdapter;
    private AlertDialog dialog;
    /**
     * Copied into the adapter only inside show(), so changing it afterwards does not affect a
     * dialog already open.
     */
    private boolean showKey = false;

    //Construtor
    public AlertaList(Activity activity) {
        this.activity = activity;
    }

    //Getter Setter
    public Activity getActivity() {
        return activity;
    }

    public String getTitulo() {
        return titulo;
    }

    public AlertaList setTitulo(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public OnConfirm getOnConfirm() {
        return onConfirm;
    }

    public AlertaList setOnConfirm(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public OnCancel getOnCancel() {
        return onCancel;
    }

    public AlertaList setOnCancel(OnCancel onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public ArrayList<AutoCompleteItem> getItens() {
        return itens;
    }

    public AlertaList setItens(ArrayList<AutoCompleteItem> itens) {
        this.itens = itens;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public boolean isShowKey() {
        return showKey;
    }

    public AlertaList setShowKey(boolean showKey) {
        this.showKey = showKey;
        return this;
    }

    public AutoCompleteListaAdapter getArrayAdapter() {
        return arrayAdapter;
    }

    public AlertaList setArrayAdapter(AutoCompleteListaAdapter arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
        return this;
    }

    public AlertDialog show() {
        // The random id is added to Global now and removed by the dismiss listener, so each show
        // is paired with one removal.
        final String alertaId = f.random();
        Global.getGlobal().addAlerta(alertaId);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitulo());
        // Without a supplied adapter an empty one is created, so the rows come only from itens.
        if (this.getArrayAdapter() == null) {
            ArrayList<AutoCompleteItem> items = new ArrayList<>();
            this.setArrayAdapter(new AutoCompleteListaAdapter(this.getActivity(), items));

        }
        this.getArrayAdapter().setShowKey(this.isShowKey());
        // itens must be set before show(), because this loop reads it; each entry is added to the
        // adapter in list order.
        for (AutoCompleteItem item : getItens()) {
            this.getArrayAdapter().add(item);
        }
        builder.setNegativeButton("Cancelar", (dialogInterface, i) -> {
            if (onCancel != null) {
                onCancel.onCancel();
            }
        });
        // The tapped position indexes itens directly: with itens [A, B, C] on a fresh adapter,
        // tapping the second row gives which = 1 and onConfirm receives B.
        builder.setAdapter(this.getArrayAdapter(), (dialog, which) -> {
            if (onConfirm != null) {
                onConfirm.onConfirm(getItens().get(which));
            }
        });
        builder.setOnDismissListener(dialog -> {
            Global.getGlobal().removerAlerta(alertaId);
        });
        return builder.show();
    }

    public interface OnConfirm {
        void onConfirm(AutoCompleteItem autoCompleteItem);
    }

    public interface OnCancel {
        void onCancel();
    }

}
