/*
 * Shows a list of strings as check boxes and records which ones the user ticks. The starting
 * selection arrives as a comma-separated string and is split into selecionados, and each row's box
 * is checked when its text is in that list. Clicks add or remove the row's text, and
 * getSelecionados joins the selection back into a comma-separated string that the constructor
 * accepts, so one session's result can seed the next.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class ItemListCheckBoxAdapter extends BaseAdapter {

    ViewHolder holder; //VIEW HOLDER
    private Context mContext; //CONTEXTO ANDROID
    private List<String> dados; //LISTA COM DADOS PARA LISTAR EM CHECK BOX
    /**
     * Selection is kept by text, apart from the recycled rows, so two rows with equal text share
     * one checked state.
     */
    private List<String> selecionados = new ArrayList<>(); //LISTA COM TEXTO ITENS JA ESCOLHIDOS

    private String TAG = "ADAPTER_CHECKBOX";//TAG DE LOG

    public ItemListCheckBoxAdapter(Context c, List<String> items, String selecionado) {//CONSTRUTOR
        mContext = c;
        dados = items;
        Log.d(TAG,dados.toString());
        // Null and empty input both leave the selection empty; "A,B" gives [A, B]. String.split
        // drops trailing empty strings, so the trailing comma written by getSelecionados adds no
        // empty entry.
        if(selecionado != null) {
            if(!selecionado.isEmpty()) {
                String[] a = selecionado.split(",");
                for(String ax: a) {
                    selecionados.add(ax);
                }
            }
        }
    }

    @Override
    public int getCount() { // RETORNA TOTAL ITENS
        return dados.size();
    }

    @Override
    public String getItem(int position) { // RETORNA ITEM SELECIONADO DADO ID POSICAO
        return dados.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// INFLA CONTROLE DA LISTA DE CHECK BOX
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {//INFLATER
            Log.d(TAG,"VIEW E NULO");
            convertView = inflater.inflate(R.layout.item_checkbox, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            Log.d(TAG,"VIEW NAO E NULO");
            holder = (ViewHolder) convertView.getTag();
        }

        String dado = dados.get(position); // ITEM ARRAYLIST

        if (dado != null) {
            Log.d(TAG, "NAO E NULO");
            holder.descricao.setText(dado);
            // The text is stored on the box so the click listener reads the item of the row
            // currently bound, not the one it was first created for.
            holder.checkBox.setTag(dado);
            // Checked state is reset from selecionados on every bind, because a recycled box still
            // carries the state of its previous row.
            holder.checkBox.setChecked(selecionados.contains(dado));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    String tag = (String) cb.getTag();
                    if (cb.isChecked()) {
                        if (!selecionados.contains(tag)){
                            selecionados.add(tag);
                        }
                    } else {
                        if (selecionados.contains(tag)){
                            selecionados.remove(tag);
                        }
                    }
                    // Re-applies the state from the list so the box matches selecionados after
                    // each click.
                    cb.setChecked(selecionados.contains(tag));
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {// CLASSE INTERIM COM CONTROLES PARA FACILITAR A MANIPULACAO NO GET VIEW
        TextView descricao;
        CheckBox checkBox;
        public ViewHolder (View convertView) {
            descricao = convertView.findViewById(R.id.item_checkbox_descricao);
            checkBox = convertView.findViewById(R.id.item_chekbox_check);
        }
    }

    /**
     * Every item is followed by a comma, the last one included: [A, B] gives "A,B," and an empty
     * selection gives "". Order is constructor items first, then items in the order they were
     * ticked.
     */
    public String getSelecionados() {//RETORNA ITENS LISTADOS SEPARADOS POR VIRGULA

        String retorno = "";
        if(selecionados.size() > 0 ) {
            for (String a:selecionados) {
                retorno += a + ",";
            }
        }

        return retorno;
    }
}
