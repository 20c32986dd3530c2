/*
 * Supplies one row per company, putting the trade name and the numeric company code into the
 * description and code fields of the spinner item layout. The list is held by reference, and rows
 * are recycled through a holder kept in the row view's tag, so each bind overwrites both fields.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.Empresa;

import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class ItemListEmpresaAdapter extends BaseAdapter {

    private Context mContext; // CONTEXTO ANDROID
    private List<Empresa> empresas; // LISTA COM EMPRESA
    ViewHolder holder;

    public ItemListEmpresaAdapter(Context context, List<Empresa> empresas) { //CONSTRUTOR
        mContext = context;
        this.empresas = empresas;
    }

    @Override
    public int getCount() { // RETORNA TOTAL
        return empresas.size();
    }

    @Override
    public Empresa getItem(int position) { // RETORNA EMPRESA DADO ID POSICAO
        return empresas.get(position);
    }

    @Override
    public long getItemId(int position) { // RETORNA ID DADA POSICAO
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// ITEM DE LISTA EMPRESA

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//INFLATER
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_item_spinner,null);
            // The holder looks up its two text views once, in its constructor, when the row is
            // first inflated.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Empresa empresa = empresas.get(position); // EMPRESA DA POSICAO

        if(empresas != null) {
            // The text shown is the trade name in both branches; the equals call requires a
            // non-null trade name.
            if(empresa.getFANTASIA().equals("MONGOIOS")){// NOME FANTASIA
                holder.fantasia.setText("MONGOIOS");
            } else {
                holder.fantasia.setText(empresa.getFANTASIA());
            }

            // The integer code is turned into a string first, because setText given a bare int
            // treats it as a string resource id.
            holder.codigo.setText(Integer.toString( empresa.getCOD_EMP()));
        }

        return convertView;
    }

    public class ViewHolder {//VIEW HOLDER
        TextView fantasia;
        TextView codigo;

        /**
         * Reuses the view ids of the group layout: the description field takes the trade name and
         * the code field takes the company code.
         */
        public ViewHolder (View convertView) {
            fantasia = convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            codigo = convertView.findViewById(R.id.tv_grupo_clientes_codigo);
        }
    }

}
