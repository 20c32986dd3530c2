/*
 * Lists VisitaDespesa entries, each row showing UUID, visit id, note, category and the value after
 * "Valor: R$ " with 2 decimals. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. refresh replaces the list reference and notifies the view. avisarRemocao forces a rebuild
 * after the caller has changed the list. The colorir flag is set by the constructors, and defaults
 * to false in the two-argument one.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.VisitaDespesa;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class VisitaDespesaAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call; it only refers to the row being bound.
     */
    ViewHolder holder;
    private ArrayList<VisitaDespesa> itens = new ArrayList<>();
    private Context contexto;
    private boolean colorir;

    public VisitaDespesaAdapter(Context contexto, ArrayList<VisitaDespesa> itens) {
        this.itens = itens;
        this.contexto = contexto;
        this.colorir = false;
    }

    public VisitaDespesaAdapter(Context contexto, ArrayList<VisitaDespesa> itens, boolean colorir) {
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
            convertView = inflater.inflate(R.layout.activity_item_visita_despesa_item,
                    null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VisitaDespesa item = itens.get(position);

        // A null entry leaves a recycled row showing its previous texts.
        if (item != null) {

            holder.tvUuid.setText(String.valueOf(item.getUUID()));
            // Adding an empty string produces a String, so setText never gets a bare int, which
            // TextView would read as a string resource id.
            holder.tvIdVisita.setText((item.getID_VISITA()+""));

            holder.tvObs.setText(item.getOBS());
            holder.tvCdCateg.setText("Categoria: " + item.getCD_CATEG());
            // The value goes through Double.valueOf before f.formatarDouble is called with 2
            // decimals.
            holder.tvValor.setText("Valor: R$ " + f.formatarDouble(Double.valueOf(item.getVALOR()), 2) );

        }

        return convertView;
    }

    /**
     * The new list is held by reference, and after the assignment both sizes in the log line come
     * from that same list.
     */
    public void refresh(ArrayList<VisitaDespesa> dados) {
        this.itens = dados;
        notifyDataSetChanged();
        Log.d("pesquisa", "adapter:" + itens.size() + "  | dados:" + dados.size());
    }

    /**
     * Does not change the list. The caller removes the item first, then invalidating and notifying
     * make the rows rebind from the list as it now stands.
     */
    public void avisarRemocao(int posicao) {

        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {

        TextView tvUuid,tvIdVisita, tvValor, tvObs, tvCdCateg;


        public ViewHolder(View item) {

            tvUuid = item.findViewById(R.id.tv_item_despesa_item_uuid);
            tvIdVisita = item.findViewById(R.id.tv_item_despesa_item_id_visita);
            tvCdCateg = item.findViewById(R.id.tv_item_despesa_item_categoria);
            tvValor = item.findViewById(R.id.tv_item_despesa_item_valor);
            tvObs = item.findViewById(R.id.tv_item_despesa_item_obs);

        }

    }


}
