/*
 * Renders a list of Tag beans as rows built from the activity_item_spinner layout. getView
 * inflates a row only when no recycled view is given, keeps its two text views in a ViewHolder
 * stored as the view's tag, and fills both with the tag's description. Count and items come
 * straight from the list passed in, which is held by reference, and ids are the row positions.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Tag;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class TagAdapter extends BaseAdapter {
    /**
     * A shared field that every getView call reassigns; it only means something for the row being
     * bound at that moment.
     */
    ViewHolder holder;
    private ArrayList<Tag> tags;
    private Context mContext;


    public TagAdapter(Context mContext, ArrayList<Tag> tags) {

        this.mContext = mContext;
        this.tags = tags;

    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.activity_item_spinner, null);
            holder = new ViewHolder();
            holder.descricao = convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = convertView.findViewById(R.id.tv_grupo_clientes_codigo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        Tag tag = tags.get(position);

        // assign values if the list is not null
        if (tags != null) {
            holder.descricao.setText(tag.getDESCRICAO());
            holder.codigo.setText(tag.getDESCRICAO());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView descricao;
        TextView codigo;
    }
}
