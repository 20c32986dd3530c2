/*
 * Supplies rows and a text filter for auto-complete or spinner-like lists of BaseModel items, each
 * shown as key, a dash and a value. Every constructor routes to inicializaValores, which keeps the
 * caller's list as the visible list and takes a copy of it in tempItems as the fixed pool that
 * every search runs against. As text is typed, the filter builds suggestions from that pool and
 * publishResults replaces the contents of the visible list. getView then renders that list with
 * the item's colour, block icon and optional key.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.beans.BaseModel;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class AutoCompleteListaAdapter<T extends BaseModel> extends ArrayAdapter<T> {

    /**
     * showKey decides whether the key and its dash are shown; asSpinner makes every search return
     * the whole pool.
     */
    private boolean asSpinner, showKey = true;
    private Context contexto;
    /**
     * itens is the same list handed to ArrayAdapter, so clear and add in publishResults change it;
     * tempItems is assigned only once, at construction.
     */
    private ArrayList<T> tempItems, itens, suggestions;
    /**
     * limite caps how many matches one search collects; the shorter constructors pass 99999999,
     * which in practice means no cap.
     */
    private int limite, layout;
    ViewHolder holder;

    public class ViewHolder {
        TextView tvKey, tvValor, tvTraco;
        ImageView ivChecked, ivBlocked;

        public ViewHolder(View view) {
            this.tvKey = view.findViewById(R.id.tv_item_auto_complete_id);
            this.tvValor = view.findViewById(R.id.tv_item_auto_complete_valor);
            this.tvTraco = view.findViewById(R.id.tv_item_auto_complete_traco);
            this.ivChecked = view.findViewById(R.id.iv_item_auto_complete_checked);
            this.ivBlocked = view.findViewById(R.id.iv_item_auto_complete_block);
        }
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<T> itens) {
        super(context, R.layout.item_auto_complete, itens);
        inicializaValores(context, itens, false, 99999999,R.layout.item_auto_complete, true);
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<T> itens, boolean asSpinner) {
        super(context, R.layout.item_auto_complete, itens);
        inicializaValores(context, itens, asSpinner, 99999999, R.layout.item_auto_complete, true);
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<T> itens, boolean asSpinner, int limite) {
        super(context, R.layout.item_auto_complete, itens);
        inicializaValores(context, itens, asSpinner, limite, R.layout.item_auto_complete, true);
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<T> itens, boolean asSpinner, int limite, int layoutResource) {
        super(context, R.layout.item_auto_complete, itens);
        inicializaValores(context, itens, asSpinner, limite, layoutResource, true);
    }

    public AutoCompleteListaAdapter(Context context, ArrayList<T> itens, boolean asSpinner, int limite, int layoutResource, boolean mostrarKey) {
        super(context, R.layout.item_auto_complete, itens);
        inicializaValores(context, itens, asSpinner, limite, layoutResource, mostrarKey);
    }

    private void inicializaValores(Context contexto, ArrayList<T> itens, boolean asSpinner, int limite, int layoutResource, boolean mostrarKey) {
        this.contexto = contexto;
        this.itens = itens;
        this.limite = limite;
        // The copy is taken here, so items added to the caller's list after construction never
        // become searchable.
        this.tempItems = new ArrayList<>(this.itens);
        this.suggestions = new ArrayList<>();
        this.layout = layoutResource;
        this.asSpinner = asSpinner;
        this.showKey = mostrarKey;
    }

    public boolean isShowKey() {
        return showKey;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int posicao, View view, ViewGroup parent) {
        final LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = vi.inflate(layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reads the visible list, which after filtering holds only the current suggestions, so
        // positions follow the filtered order.
        T item = itens.get(posicao);

        if (item != null) {
            holder.tvKey.setText(item.getKey());
            holder.tvValor.setText(item.getValor());

            // A non-null colour is used as a colour resource id for both key and value; without
            // one both fall back to gray, which also resets a recycled row.
            if(item.getCor() != null){
                holder.tvKey.setTextColor(contexto.getResources().getColor(item.getCor()));
                holder.tvValor.setTextColor(contexto.getResources().getColor(item.getCor()));
            }else {
                holder.tvKey.setTextColor(contexto.getResources().getColor(R.color.gray));
                holder.tvValor.setTextColor(contexto.getResources().getColor(R.color.gray));
            }


            // Visibility is set in both branches because the row may be recycled from an item with
            // the opposite setting.
            if (item.isShowBlockIcon()) {
                holder.ivBlocked.setVisibility(View.VISIBLE);
            } else {
                holder.ivBlocked.setVisibility(View.GONE);
            }

            if(isShowKey()) {
                holder.tvKey.setVisibility(View.VISIBLE);
                holder.tvTraco.setVisibility(View.VISIBLE);
            } else {
                holder.tvKey.setVisibility(View.GONE);
                holder.tvTraco.setVisibility(View.GONE);
            }

            if(item.getCor() != null){
                holder.tvKey.setTextColor(contexto.getResources().getColor(item.getCor()));
                holder.tvValor.setTextColor(contexto.getResources().getColor(item.getCor()));
            }else {
                holder.tvKey.setTextColor(contexto.getResources().getColor(R.color.gray));
                holder.tvValor.setTextColor(contexto.getResources().getColor(R.color.gray));
            }

            // This adapter always hides the checked icon.
            holder.ivChecked.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // After a pick, the text placed in the input is the item's value in upper case, not
            // its key.
            return ((BaseModel) resultValue).getValor().toUpperCase();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults ignores,
            // so the list stays as it was.
            if (constraint != null) {
                suggestions = new ArrayList<>();
                // The typed text is upper-cased and passed through f.retiraAcentos, the same
                // treatment checkSearch gives each key and value, so both sides are compared in
                // the same form.
                String textoFiltrado = f.retiraAcentos(constraint.toString().toUpperCase());

                // In spinner mode the whole pool is returned whatever was typed, and limite is not
                // applied.
                if (asSpinner) {
                    suggestions = tempItems;
                } else {
                    // Stops as soon as limite matches are held; with limite 3 and five items
                    // matching "SA", only the first three in pool order are kept.
                    for (int i = 0; i < tempItems.size(); i++) {
                        if (suggestions.size() >= limite) {
                            break;
                        }
                        if (checkSearch(textoFiltrado, tempItems.get(i))) {
                            suggestions.add(tempItems.get(i));
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @SuppressWarnings(value = "unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<T> filterList = (ArrayList<T>) results.values;
            // With no matches the visible list is left as it is rather than emptied, so the
            // previous suggestions keep showing.
            if (results.count > 0) {
                clear();
                for (T item : filterList) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Matches when the normalized filter text occurs anywhere inside the key or the value; for
     * example, "AB" matches a value "Xabc" because that value becomes "XABC".
     */
    public boolean checkSearch(String textoFiltro, T item) {
        String key = f.retiraAcentos(item.getKey().toUpperCase());
        String valor = f.retiraAcentos(item.getValor().toUpperCase());
        return key.contains(textoFiltro) || valor.contains(textoFiltro);
    }

    /**
     * Returns the list built by the latest search, which in spinner mode is the pool list itself.
     */
    public ArrayList<T> getSuggestions(){
        return this.suggestions;
    }

    public void setShowKey(boolean showKey) {
        this.showKey = showKey;
    }
}
