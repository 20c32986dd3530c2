/*
 * Binds a list of Agenda appointments to list rows, one row per appointment in list order. Each
 * row shows the id, title, a "Data:" line formatted by f.converterDateEmStringSemHora, a "Hora:"
 * line and the message. getView inflates a row only when the list view passes no view to recycle,
 * and otherwise reuses the TextViews cached in the row's tag.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

@SuppressLint("InflateParams")
public class AgendaAdapter extends BaseAdapter {

    private ArrayList<Agenda> agendamentos = new ArrayList<>();
    private Context contexto;
    ViewHolder holder;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear once the
     * adapter is told to refresh.
     */
    public AgendaAdapter(ArrayList<Agenda> agendamentos, Context contexto) {
        this.agendamentos = agendamentos;
        this.contexto = contexto;
    }

    @Override
    public int getCount() {
        return agendamentos.size();
    }

    @Override
    public Object getItem(int posicao) {
        return agendamentos.get(posicao);
    }

    @Override
    public long getItemId(int posicao) {
        // The position doubles as the id, so an id follows the slot rather than the appointment
        // when the list is reordered.
        return posicao;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means no row is available for recycling, so a new one is inflated and its
        // TextViews are looked up once and stored as the view's tag; recycled rows skip these
        // lookups.
        if (view == null) {
            view = vi.inflate(R.layout.activity_item_agenda_adpater, null);

            holder = new ViewHolder();

            holder.tvId = view.findViewById(R.id.tv_item_agenda_id);
            holder.tvTitulo = view.findViewById(R.id.tv_item_agenda_titulo);
            holder.tvData = view.findViewById(R.id.tv_item_agenda_data);
            holder.tvHora = view.findViewById(R.id.tv_item_agenda_hora);
            holder.tvMensagem = view.findViewById(R.id.tv_item_agenda_mensagem);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        Agenda agendamento = agendamentos.get(posicao);
        // For a null entry nothing is set, so a recycled row keeps the texts of whichever
        // appointment used it before.
        if (agendamento != null) {

            holder.tvId.setText(String.valueOf(agendamento.getId()));
            holder.tvTitulo.setText(agendamento.getTitulo());
            holder.tvData.setText("Data: " + f.converterDateEmStringSemHora(agendamento.getData()));
            holder.tvHora.setText("Hora: " + agendamento.getHora());
            holder.tvMensagem.setText(agendamento.getMensagem());
        }

        return view;
    }

    public class ViewHolder {
        TextView tvId;
        TextView tvTitulo;
        TextView tvData;
        TextView tvHora;
        TextView tvMensagem;
    }
}
