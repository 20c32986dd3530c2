/*
 * Shows price-collection items, each row giving the item id, the linking record id, the item
 * description, the product code with the raw price, a formatted price and the collection time. The
 * backing list can be swapped through refresh, and an optional flag paints positive prices green.
 * Rows are recycled through a holder kept in the view tag, so every field, price colour and date
 * included, is written on each bind.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.PivotVisitaColetaPrecoItem;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class PrecosAdapter extends BaseAdapter {

    private Context contexto;
    /**
     * Both constructors overwrite this initial empty list, and refresh replaces it again.
     */
    private ArrayList<PivotVisitaColetaPrecoItem> itens = new ArrayList<>();
    /**
     * When true, rows with a price above zero get green price text; the two-argument constructor
     * leaves it false.
     */
    private boolean colorir;

    ViewHolder holder;

    public PrecosAdapter(Context contexto, ArrayList<PivotVisitaColetaPrecoItem> itens) {
        this.itens = itens;
        this.contexto = contexto;
        colorir = false;
    }

    public PrecosAdapter(Context contexto, ArrayList<PivotVisitaColetaPrecoItem> itens, boolean colorir) {
        this.itens = itens;
        this.contexto = contexto;
        this.colorir = colorir;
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

        LayoutInflater inflater = (LayoutInflater)this.contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item_coleta_preco_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PivotVisitaColetaPrecoItem item = this.itens.get(position);

        if(item != null) {
            holder.tvId.setText(String.valueOf(item.getID_COLETA_PRECO_ITN()));
            holder.tvIdPivot.setText(String.valueOf(item.getID()));
            holder.tvDescricao.setText(item.getColetaPrecoItem().getDESCRICAO());
            // Shows the product code with the unformatted price, for example "123 - 4.5", while
            // the price line below shows the value with two decimals.
            holder.tvPrecoValor.setText(item.getColetaPrecoItem().getCOD_PROD() + " - " +item.getPRECO().toString());
            // Zero and negative prices both show as "PREÇO: 0.00"; only a positive price goes
            // through formatarDouble with two decimals.
            if(item.getPRECO() > 0) {
                holder.tvPreco.setText("PREÇO: " + f.formatarDouble(item.getPRECO(), 2));
            } else {
                holder.tvPreco.setText("PREÇO: 0.00");
            }

            // Both colours are set explicitly because a recycled row would otherwise keep the
            // green of an earlier item.
            if(colorir && item.getPRECO() > 0) {
                holder.tvPreco.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            } else {
                holder.tvPreco.setTextColor(contexto.getResources().getColor(R.color.black));
            }

            // A null time clears the field, so a recycled row shows no stale date.
            if(item.getDATA_HORA() != null) {
                holder.tvData.setText("DATA: " +f.converterDateEmStringComHora(item.getDATA_HORA()));
            } else {
                holder.tvData.setText("");
            }
        }

        return convertView;
    }

    /**
     * Replaces the backing list by reference and redraws; after the assignment itens and d are the
     * same list, so the log reports the same size twice.
     */
    public void refresh(ArrayList<PivotVisitaColetaPrecoItem> d) {
        this.itens = d;
        notifyDataSetChanged();
        Log.d("pesquisa", "adapter:"+itens.size() + "  | dados:" + d.size());
    }

    /**
     * Marks the current data invalid and then changed, making the list view rebuild its rows from
     * itens as it stands.
     */
    public void avisarRemocao(int id) {

        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    private class ViewHolder {

        TextView tvId;
        TextView tvIdPivot;
        TextView tvDescricao;
        TextView tvPreco;
        TextView tvPrecoValor;
        TextView tvData;

        public ViewHolder(View convertView) {
            tvId = convertView.findViewById(R.id.tv_item_coleta_preco_item_id);
            tvIdPivot = convertView.findViewById(R.id.tv_item_coleta_preco_item_id_pivot);
            tvDescricao = convertView.findViewById(R.id.tv_item_coleta_preco_item_descricao);
            tvPreco = convertView.findViewById(R.id.tv_item_coleta_preco_item_preco);
            tvPrecoValor = convertView.findViewById(R.id.tv_item_coleta_preco_item_preco_valor);
            tvData = convertView.findViewById(R.id.tv_item_coleta_preco_item_data_hora);
        }
    }
}
