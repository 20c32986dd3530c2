/*
 * Binds a list of Categor categories to spinner rows, each showing the DS_CATEG description and
 * the CD_CATEG code. getView inflates a row only when no recycled one is passed in, and caches the
 * row's two TextViews in its tag so they are looked up only once.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Categor;

import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

@SuppressLint("InflateParams")
public class CategorAdapter extends BaseAdapter {
    private List<Categor> lista;
    private Context mContext;
    ViewHolder holder;

    /**
     * Keeps the caller's list reference, so entries the caller adds or removes show up after the
     * next refresh.
     */
    public CategorAdapter(Context context, List<Categor> objects) {
        this.mContext = context;
        this.lista = objects;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Categor getItem(int posicao) {
        return lista.get(posicao);
    }

    @Override
    public long getItemId(int posicao) {
        // The position is used as the id, so ids follow list order rather than category codes.
        return posicao;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled rows reuse the ViewHolder stored in their tag, which spares findViewById on
        // every bind while scrolling.
        if (view == null) {
            view = vi.inflate(R.layout.activity_item_spinner, null);

            holder = new ViewHolder();
            holder.descricao = view.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = view.findViewById(R.id.tv_grupo_clientes_codigo);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Categor item = lista.get(posicao);

        if (lista != null) {

            holder.descricao.setText(item.getDS_CATEG());
            holder.codigo.setText(item.getCD_CATEG());
        }
        return view;
    }

    public class ViewHolder {
        TextView descricao;
        TextView codigo;
    }
}
