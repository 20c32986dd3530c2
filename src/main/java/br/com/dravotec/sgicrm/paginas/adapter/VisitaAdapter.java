/*
 * Binds a list of Visita beans to rows of activity_item_visita_adpater. Each row shows id, client,
 * neighbourhood and city, start and end, status, scheduled date and description. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, and builds each text from the visit's
 * status and dates. refresh swaps in a new list and notifies the view. avisarRemocao forces a
 * rebuild after the caller has changed the list itself. The adapter holds the caller's list by
 * reference, not a copy.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class VisitaAdapter extends BaseAdapter {
    /**
     * Reassigned for every bound row; it only means something inside one getView call.
     */
    ViewHolder holder;
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * adapter with no list.
     */
    private ArrayList<Visita> visitas = new ArrayList<>();
    private Context contexto;

    public VisitaAdapter(Context contexto, ArrayList<Visita> visitas) {
        this.visitas = visitas;
        this.contexto = contexto;
    }



    @Override
    public int getCount() {
        return visitas.size();
    }

    @Override
    public Object getItem(int position) {
        return visitas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflation and view lookups happen only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item_visita_adpater,
                    null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Visita visita = visitas.get(position);

        if (visita != null) {

            holder.tvId.setText(String.valueOf(visita.getID()));

            // The text is the client code, a dash, then FANT_CLI of the linked client, which must
            // not be null.
            holder.tvCliente.setText(visita.getCOD_CLI() + " - " +  visita.getCliente().getFANT_CLI());

            // With no neighbourhood, only the city name is shown; the city object must be present
            // in both cases.
            if(visita.getCliente().getBAIRRO() != null) {
                holder.tvCidade.setText(visita.getCliente().getBAIRRO() + " - " + visita.getCliente().getCIDADE().getNOM_CID());
            }else{
                holder.tvCidade.setText(visita.getCliente().getCIDADE().getNOM_CID());
            }

            // A scheduled visit shows "NÃO INICIADO" whatever start time is stored. Other statuses
            // show the formatted start, or just "Início: " when none is stored.
            if(visita.getSTATUS().equals("AGENDADO")){
                holder.tvDataIni.setText("Início: NÃO INICIADO");
            }else{
                if(visita.getDATA_HORA_INI() != null ){
                    holder.tvDataIni.setText("Início: " + f.converterDateEmStringComHora(visita.getDATA_HORA_INI()));
                }else{
                    holder.tvDataIni.setText("Início: ");
                }
            }

            // The end is shown only when it is present and strictly later than the start.
            // Otherwise the text depends on status: blank for AGENDADO and "NÃO FINALIZADO" for
            // every other status, including a visit whose end equals its start.
            if(visita.getDATA_HORA_FIM() != null && visita.getDATA_HORA_FIM().compareTo(visita.getDATA_HORA_INI()) > 0){
                holder.tvDataFim.setText("Fim: " + f.converterDateEmStringComHora(visita.getDATA_HORA_FIM()));
            }else{

                if(visita.getSTATUS().equals("AGENDADO")){
                    holder.tvDataFim.setText("Fim: ");
                }else {
                    holder.tvDataFim.setText("Fim: NÃO FINALIZADO");
                }

            }

            //Set na cor do status
            if(visita.getSTATUS().equals("AGENDADO")){
                // FINALIZADO and APROVADO share green. Any other status sets no color, so a
                // recycled row keeps the color it last had.
                holder.tvStatus.setTextColor(contexto.getResources().getColor(R.color.amarelo));
            }else if(visita.getSTATUS().equals("ANDAMENTO")){
                holder.tvStatus.setTextColor(contexto.getResources().getColor(R.color.blue_black));
            }else if(visita.getSTATUS().equals("FINALIZADO")){
                holder.tvStatus.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            }else if(visita.getSTATUS().equals("APROVADO")){
                holder.tvStatus.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            }else if(visita.getSTATUS().equals("CANCELADO")){
                holder.tvStatus.setTextColor(contexto.getResources().getColor(R.color.red));
            }

            holder.tvStatus.setText("Status: " + visita.getSTATUS());

            holder.tvAgendamento.setText("Agendado: " + f.converterDateEmString(visita.getDATA_AGENDAMENTO()));



            holder.tvObs.setText(visita.getDESCRICAO());

        }
        return convertView;
    }

    /**
     * Keeps the new list by reference, so later changes to dados show on the next rebind. After
     * the assignment, both sizes in the log line are the same list's.
     */
    public void refresh(ArrayList<Visita> dados) {
        this.visitas = dados;
        notifyDataSetChanged();
        Log.d("pesquisa","adapter:"+visitas.size()+"  | dados:"+dados.size());
    }

    /**
     * Leaves the list as it is. Invalidating and then notifying makes the list view drop its rows
     * and rebind from whatever the list now holds, so the caller must remove the item first.
     */
    public void avisarRemocao(int posicao) {

        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {

        TextView tvId;
        TextView tvCliente;
        TextView tvCidade;
        TextView tvDataIni;
        TextView tvDataFim;
        TextView tvAgendamento;
        TextView tvStatus;
        TextView tvObs;

        public ViewHolder(View item) {


            tvId = item.findViewById(R.id.tv_item_visita_id);
            tvCliente = item.findViewById(R.id.tv_item_visita_cliente);
            tvCidade = item.findViewById(R.id.tv_item_visita_cidade);
            tvDataIni = item.findViewById(R.id.tv_item_visita_data_ini);
            tvDataFim = item.findViewById(R.id.tv_item_visita_data_fim);
            tvAgendamento = item.findViewById(R.id.tv_item_visita_agendamento);
            tvStatus = item.findViewById(R.id.tv_item_visita_status);
            tvObs = item.findViewById(R.id.tv_item_visita_observacoes);

        }

    }


}
