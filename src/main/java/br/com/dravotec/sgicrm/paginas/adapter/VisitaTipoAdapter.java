package br.com.dravotec.sgicrm.paginas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.VisitaTipo;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * Visit type adapter on the shared spinner row layout, showing each type's description and id.
 * The spinner position is the list index.
 */
public class VisitaTipoAdapter extends BaseAdapter {

    private Activity mContext; // CONTEXTO ANDROID
    private ArrayList<VisitaTipo> visitaTipos; // LISTA TIPOS DE VISITA
    ViewHolder holder;

    public VisitaTipoAdapter(Activity context, ArrayList<VisitaTipo> visitaTipos) {//CONSTRUTOR
        mContext = context;
        this.visitaTipos = visitaTipos;
    }

    @Override
    public int getCount() { // RETORNA TOTAL
        return visitaTipos.size();
    }

    @Override
    public VisitaTipo getItem(int position) { // RETORNA TIPO DE VISITA DADA POSICAO
        return visitaTipos.get(position);
    }

    @Override
    public long getItemId(int position) { // RETORNA ID DADA POSICAO
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// ITEM DO SPINNER TIPO DE VISITA

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //INFLATER
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_item_spinner,null);
            holder = new ViewHolder();
            holder.descricao = convertView.findViewById(R.id.tv_grupo_clientes_descricao); //DESC TEXTVIEW
            holder.codigo = convertView.findViewById(R.id.tv_grupo_clientes_codigo);//ID TEXTVIEW
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VisitaTipo visitaTipo = visitaTipos.get(position);//TIPO DA POSICAO

        holder.descricao.setText(visitaTipo.getDESCRICAO());
        // The id is turned into text first. An int passed straight to setText would be taken as a
        // resource id.
        holder.codigo.setText(Integer.toString(visitaTipo.getID()));

        return convertView;
    }

    public class ViewHolder {//VIEW HOLDER
        TextView descricao;
        TextView codigo;
    }
}
