/*
 * Lists ColetaPrecoItem entries. Each row shows the item's id, the id of its visit pivot, product
 * code and description, the pivot's price and the pivot's date. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, and reads price and date through getPivotVisita,
 * which must be non-null for every item. The optional colorir flag turns positive prices green.
 * refresh replaces the list reference and notifies, and avisarRemocao forces a rebuild after the
 * caller has changed the list.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.ColetaPrecoItem;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class VisitaColetaPrecoItemAdapter extends BaseAdapter {
    ViewHolder holder;
    private ArrayList<ColetaPrecoItem> itens = new ArrayList<>();
    private Context contexto;
    /**
     * Fixed at construction; the two-argument constructor sets it to false.
     */
    private boolean colorir;

    public VisitaColetaPrecoItemAdapter(Context contexto, ArrayList<ColetaPrecoItem> itens) {
        this.itens = itens;
        this.contexto = contexto;
        this.colorir = false;
    }

    public VisitaColetaPrecoItemAdapter(Context contexto, ArrayList<ColetaPrecoItem> itens, boolean colorir) {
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
        LayoutInflater inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item_coleta_preco_item,
                    null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColetaPrecoItem item = itens.get(position);

        if (item != null) {

            holder.tvId.setText(String.valueOf(item.getID()));
            holder.tvIdPivot.setText(String.valueOf(item.getPivotVisita().getID()));

            holder.tvDescricao.setText(item.getCOD_PROD() + " - " + item.getDESCRICAO());
            // The raw Double text, so 12.5 becomes "12.5"; it sits in its own view next to the
            // formatted label.
            holder.tvPrecoValor.setText((item.getPivotVisita().getPRECO().toString()));

            // Only positive prices go through f.formatarDouble with 2 decimals; a zero or negative
            // price shows the literal "PREÇO: 0.00".
            if(item.getPivotVisita().getPRECO() > 0){
                holder.tvPreco.setText("PREÇO: " + f.formatarDouble(item.getPivotVisita().getPRECO(), 2));
            }else{
                holder.tvPreco.setText("PREÇO: 0.00");
            }

            // Both branches set a color, so a recycled row never keeps an earlier item's green.
            // For example, with colorir true, a price of 3.0 is green and 0.0 is black.
            if(this.colorir && item.getPivotVisita().getPRECO() > 0){
                holder.tvPreco.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            }else{
                holder.tvPreco.setTextColor(contexto.getResources().getColor(R.color.black));
            }

            // With no date, the view is not written, so a recycled row can still show the date of
            // the item it last displayed.
            if(item.getPivotVisita().getDATA_HORA() != null){
                holder.tvData.setText("DATA: " + f.converterDateEmStringComHora(item.getPivotVisita().getDATA_HORA()));
            }

        }

        return convertView;
    }

    /**
     * The new list is held by reference, and after the assignment both sizes in the log line come
     * from that same list.
     */
    public void refresh(ArrayList<ColetaPrecoItem> dados) {
        this.itens = dados;
        notifyDataSetChanged();
        Log.d("pesquisa", "adapter:" + itens.size() + "  | dados:" + dados.size());
    }

    /**
     * Does not change the list. The caller removes the item first, then this call invalidates and
     * notifies so the rows rebind.
     */
    public void avisarRemocao(int posicao) {

        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {

        TextView tvId, tvIdPivot, tvDescricao, tvPreco, tvPrecoValor, tvData;

        public ViewHolder(View item) {

            tvId = item.findViewById(R.id.tv_item_coleta_preco_item_id);
            tvIdPivot = item.findViewById(R.id.tv_item_coleta_preco_item_id_pivot);
            tvDescricao = item.findViewById(R.id.tv_item_coleta_preco_item_descricao);
            tvPreco = item.findViewById(R.id.tv_item_coleta_preco_item_preco);
            tvPrecoValor = item.findViewById(R.id.tv_item_coleta_preco_item_preco_valor);
            tvData = item.findViewById(R.id.tv_item_coleta_preco_item_data_hora);

        }

    }


}
