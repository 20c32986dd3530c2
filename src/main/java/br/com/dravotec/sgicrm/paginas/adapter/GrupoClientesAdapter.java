/*
 * Supplies one row per client group to an Android list or spinner, putting each group's
 * description and code into the two text fields of the spinner item layout. The list given to the
 * constructor is kept by reference, so changes made to it elsewhere appear once the adapter is
 * notified. Rows are recycled through a holder stored in each row view's tag.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.GrupoCliente;

import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class GrupoClientesAdapter  extends BaseAdapter {

    private Context mContext; // CONTEXTO ANDROID
    private List<GrupoCliente> grupoClientes; // LISTA GRUPOS CLIENTES
    /**
     * Holder of the row last bound; it is reassigned on every getView call, so it describes only
     * the row being bound during that call.
     */
    ViewHolder holder;

    public GrupoClientesAdapter(Context context, List<GrupoCliente> grupo) {//CONSTRUTOR
        mContext = context;
        this.grupoClientes = grupo;
    }

    @Override
    public int getCount() { // RETORNA TOTAL
        return grupoClientes.size();
    }

    @Override
    public GrupoCliente getItem(int position) { // RETORNA GRUPO CLIENTE DADO ID DA POSICAO
        return grupoClientes.get(position);
    }

    @Override
    public long getItemId(int position) { // RETORNA ID DADA POSICAO
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// ITEM DE LIST VIEW GRUPO DE CLIENTES


        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //INFLATER
        // A row is inflated only when the list offers no recycled view; otherwise the holder saved
        // in its tag is reused, which avoids repeating the findViewById lookups.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_item_spinner,null);
            holder = new ViewHolder();
            holder.descricao = convertView.findViewById(R.id.tv_grupo_clientes_descricao); //DESC TEXTVIEW
            holder.codigo = convertView.findViewById(R.id.tv_grupo_clientes_codigo);//COD GRUPO TEXTO
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GrupoCliente grupo = grupoClientes.get(position);//GRUPO DA POSICAO

        if(grupoClientes != null) {
            holder.descricao.setText(grupo.getDESCRICAO());
            holder.codigo.setText(grupo.getCOD_GRUP());
        }

        return convertView;
    }

    public class ViewHolder {//VIEW HOLDER
        TextView descricao;
        TextView codigo;
    }
}
