/*
 * Binds Cliente records to list rows: FANT_CLI as the title, COD_CLI and NOME_CLI joined by " - ",
 * BAIRRO and the city name, and an icon that appears only when a latitude is recorded. refresh
 * swaps the backing list and triggers a redraw. getView inflates rows only when none is recycled,
 * and reuses the views cached in each row's tag.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Cliente;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

@SuppressLint("InflateParams")
public class ClienteAdapter extends BaseAdapter {
    private ArrayList<Cliente> clientes;
    private Context contexto;
    ViewHolder holder;

    public ClienteAdapter(Context contexto, ArrayList<Cliente> dados) {
        this.clientes = dados;
        this.contexto = contexto;
    }

    @Override
    public int getCount() {
        return clientes.size();
    }

    @Override
    public Cliente getItem(int posicao) {
        return clientes.get(posicao);
    }

    @Override
    public long getItemId(int posicao) {
        return posicao;
    }

    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = vi.inflate(R.layout.activity_item_cliente_adapter, null);

            holder = new ViewHolder();
            holder.nome = view.findViewById(R.id.tv_item_cliente_adapter_nome);
            holder.codFant = view.findViewById(R.id.tv_item_cliente_adapter_cod);
            holder.cidade = view.findViewById(R.id.tv_item_cliente_adapter_cidade);
            holder.imPosicao = view.findViewById(R.id.im_list_item_cliente_posicao);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Cliente item = clientes.get(posicao);

        if (clientes != null) {
            holder.nome.setText(item.getFANT_CLI());
            // For example, COD_CLI 15 and NOME_CLI "LOJA" produce "15 - LOJA".
            holder.codFant.setText(item.getCOD_CLI() + " - " + item.getNOME_CLI());
            // Without a BAIRRO only the city name is shown; the city itself is read in both
            // branches.
            if (item.getBAIRRO() != null) {
                holder.cidade.setText(item.getBAIRRO() + " - " + item.getCIDADE().getNOM_CID());
            } else {
                holder.cidade.setText(item.getCIDADE().getNOM_CID());
            }

            // A latitude of exactly 0 is taken to mean no stored position, so the icon is hidden;
            // any other value shows it. Both branches are needed because rows are recycled.
            if (item.getLATITUDE() == 0) {
                holder.imPosicao.setVisibility(View.GONE);
            } else {
                holder.imPosicao.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the list
     * view call getCount and getView again with the new data; the log prints both sizes, which
     * match because they refer to the same list.
     */
    public void refresh(ArrayList<Cliente> dados) {
        this.clientes = dados;
        notifyDataSetChanged();

        Log.d("pesquisa", "adapter:" + this.clientes.size() + "  | dados:" + dados.size());
    }

    public class ViewHolder {
        TextView nome;
        TextView codFant;
        TextView cidade;
        TextView ultimaCompra;
        ImageView imPosicao;
    }
}
