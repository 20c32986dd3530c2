/*
 * Shows AutoCompleteItem entries from the activity_item_listview_avisos_expositores layout, each
 * row with key, value and an optional picture. getView reuses recycled rows through a ViewHolder
 * kept in the view tag and fills in the two texts. When key2 is set, it asks
 * VisitaExpositor.getFileImg for a file, which Glide loads as a bitmap into the row's image view.
 * The item list is held by reference from the constructor.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class VisitaAvisosExpositorAdapter extends BaseAdapter {
    ViewHolder holder;
    private ArrayList<AutoCompleteItem> itens = new ArrayList<>();
    private Context contexto;


    public VisitaAvisosExpositorAdapter(Context contexto, ArrayList<AutoCompleteItem> itens) {

        this.contexto = contexto;
        this.itens = itens;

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
            convertView = inflater.inflate(R.layout.activity_item_listview_avisos_expositores,
                    null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AutoCompleteItem item = itens.get(position);

        // A null entry leaves a recycled row as it was, including its picture.
        if (item != null) {

            holder.tvId.setText(item.getKey());
            holder.tvDescricao.setText(item.getValor());

            // Rows with no key2 start no image load; a recycled row drops the image it showed.
            if(item.key2 != null && !item.key2.isEmpty()){

                // The file comes from key2. If Glide cannot load it, the imagem_nao_encontrada
                // drawable is shown instead.
                File fileImg = VisitaExpositor.getFileImg(item.key2);

                // Cancels any load still running for this view, so a slow request for the row's
                // previous item cannot finish on top of the new picture.
                Glide.clear(holder.ivImg);

                // fitCenter scales the bitmap to fit inside the image view and keeps its aspect
                // ratio.
                Glide.with(contexto).load(fileImg).asBitmap().fitCenter()
                .error(R.drawable.imagem_nao_encontrada)
                .into(holder.ivImg);

            } else {
                Glide.clear(holder.ivImg);
            }

        }

        return convertView;
    }


    /**
     * ViewHolder
     */
    private class ViewHolder {

        TextView tvId;
        TextView tvDescricao;
        ImageView ivImg;

        public ViewHolder(View item) {

            ivImg = item.findViewById(R.id.iv_item_listview_avisos_expositores_img_ex);

            tvId = item.findViewById(R.id.item_listview_avisos_expositores_id_expositor);
            tvDescricao = item.findViewById(R.id.item_listview_avisos_expositores_descricao);


        }

    }


}
