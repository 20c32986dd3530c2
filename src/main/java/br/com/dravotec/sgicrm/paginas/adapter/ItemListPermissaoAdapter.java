/*
 * Lists permission entries built from key/value pairs, showing each key in the description field
 * of the spinner item layout. The key is coloured green when its value is exactly "OK" and red
 * otherwise, a null value included. Rows are recycled through a holder stored in each view's tag,
 * so the colour is set again on every bind.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.KeyValue;

import java.util.ArrayList;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class ItemListPermissaoAdapter extends BaseAdapter {

    private Context mContext; //CONTEXTO ANDROID
    private List<KeyValue> values; //LISTA
    ViewHolder holder;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it show after
     * the adapter is notified.
     */
    public ItemListPermissaoAdapter(Context context, ArrayList<KeyValue> valores) {// CONSTRUTOR
        mContext = context;
        this.values = valores;
    }

    @Override
    public int getCount() {// RETORNA TOTAL ITENS
        return values.size();
    }

    @Override
    public KeyValue getItem(int position) { // RETORNA ITEM SELECIONADO DADA POSICAO
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {// RETORNA A POSICAO COMO ID
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// ITEM DE LISTA PERMISSAO

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//INFLATER
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_item_spinner,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KeyValue permissao = values.get(position);

        if(values != null) {
            holder.perm.setText(permissao.key);
            // Returning early after the green colour skips the red one below. Because equals is
            // case-sensitive, "OK" gives green while "ok" or null gives red; the colour must be
            // set each time since a recycled row keeps its previous one.
            if(permissao.value!=null) {
                if(permissao.value.equals("OK")) {
                    holder.perm.setTextColor(mContext.getResources().getColor(R.color.green_dark));
                    return convertView;
                }
            }
            holder.perm.setTextColor(mContext.getResources().getColor(R.color.vermelho_logo));
        }

        return convertView;
    }

    public class ViewHolder {//VIEW HOLDER
        TextView perm;
        TextView codigo;

        public ViewHolder (View convertView) {
            // Reuses the ids from the spinner item layout; perm receives the key text.
            perm = convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            codigo = convertView.findViewById(R.id.tv_grupo_clientes_codigo);
        }
    }
}
