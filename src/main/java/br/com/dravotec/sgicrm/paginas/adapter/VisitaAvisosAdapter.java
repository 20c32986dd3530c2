/*
 * Lists TagForn items from the activity_item_listview_avisos layout, each row showing the tag and
 * the supplier as code, a dash, then name. getView reuses recycled rows through a ViewHolder
 * stored in the view tag. A TirarFotoListener can be registered through its setter to receive a
 * single item. The adapter keeps the caller's list by reference, so changes to that list show up
 * the next time rows are bound.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.TagForn;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class VisitaAvisosAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call; it only refers to the row being bound.
     */
    ViewHolder holder;
    private ArrayList<TagForn> itens = new ArrayList<>();
    private Context contexto;
    private TirarFotoListener tirarFotoListener;

    public VisitaAvisosAdapter(Context contexto, ArrayList<TagForn> itens) {
        this.contexto = contexto;
        this.itens = itens;
    }




    /**
     * A callback that receives the TagForn item the photo action applies to.
     */
    public interface TirarFotoListener {
        void tirarFoto(TagForn item);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setTirarFotoListener(TirarFotoListener tirarFotoListener) {
        this.tirarFotoListener = tirarFotoListener;
    }


    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item_listview_avisos,
                    null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TagForn item = itens.get(position);

        // A null entry leaves a recycled row showing its previous text.
        if (item != null) {

            holder.tvTag.setText(item.getTAG());
            holder.tvFornecedor.setText(item.getCOD_FORN() + " - " +  item.getNOME_FORN());
        }

        return convertView;
    }


    /**
     * ViewHolder
     */
    private class ViewHolder {

        TextView tvTag;
        TextView tvFornecedor;

        public ViewHolder(View item) {

            tvTag = item.findViewById(R.id.item_listview_avisos_tag);
            tvFornecedor = item.findViewById(R.id.item_listview_avisos_fornecedor);

        }

    }


}
