/*
 * Shows the photos taken of expositors during a visit in a grid, one cell per VisitaExpositor with
 * its description, id and image. A cell whose SITUACAO is "0" shows a removed label instead of the
 * picture; other cells load the image file with Glide and open it full screen on tap. The options
 * button leads through apresentarDialogOpcoes and a confirmation to excluirImagemExpositor, which
 * deletes the file and the database row and then calls the OnChange listener so the owner can
 * reload the data.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgicrm.paginas.components.AlertaList;
import br.com.dravotec.sgicrm.validacoes.f;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

@SuppressLint("InflateParams")
public class GridViewExpositoresAdapter extends BaseAdapter {
    /**
     * Optional; when it is null a deletion still happens, but no one is notified.
     */
    private OnChange onChange;
    private ArrayList<VisitaExpositor> expositores = new ArrayList<>();
    private Context contexto;
    private Activity activity;
    ViewHolder holder;
    public int atual;
    public String uuidVisitaExpositorSelecionado;
    /**
     * Holds a cell position as decimal text; while it is null, getView leaves every cell
     * background untouched.
     */
    public String selectedImage = null;

    public GridViewExpositoresAdapter(ArrayList<VisitaExpositor> expositores, Context contexto, Activity activity) {
        this.expositores = expositores;
        this.contexto = contexto;
        this.activity = activity;
    }

    public void setOnChange(OnChange onChange) {
        this.onChange = onChange;
    }

    /**
     * Called after an image is deleted; the adapter does not remove the item from expositores
     * itself, so the listener is where the grid gets fresh data.
     */
    public interface OnChange {
        void onChange();
    }

    @Override
    public int getCount() {
        return expositores.size();
    }

    @Override
    public VisitaExpositor getItem(int posicao) {
        return expositores.get(posicao);
    }

    @Override
    public long getItemId(int posicao) {
        return posicao;
    }

    @Override
    public View getView(final int posicao, View view, ViewGroup parent) {

        final LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = vi.inflate(R.layout.activity_item_gridview_expositores, null);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.gv_item_expositor_imagem);
            holder.imageViewEx = view.findViewById(R.id.iv_item_expositor_img_ex);
            holder.tvCaminho = view.findViewById(R.id.tv_item_expositor_caminho);
            holder.tvID = view.findViewById(R.id.tv_item_expositor_id);
            holder.tvDescricao = view.findViewById(R.id.tv_item_expositor_descricao);
            holder.tvRemovido = view.findViewById(R.id.gv_item_expositor_texto_removido);
            holder.btnOpcoes =  view.findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final VisitaExpositor item = expositores.get(posicao);
        if (item != null) {
            holder.tvDescricao.setText(item.getExpositor().getDesc());
            holder.tvID.setText(item.getUUID() + "");

            // Clearing the path makes the image click listener below do nothing for removed cells.
            if (item.getSITUACAO().equals("0")) {
                holder.tvRemovido.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.tvCaminho.setText("");
            } else {

                File imagemFile = item.getFileImg();

                holder.tvRemovido.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);

                // Cancels any load still pending for a recycled ImageView, so an earlier item's
                // picture cannot land in this cell; a missing or unreadable file shows the
                // imagem_nao_encontrada drawable.
                Glide.clear(holder.imageView);
                Glide.with(contexto)
                        .load(imagemFile)
                        .asBitmap()
                        .fitCenter()
                        .error(R.drawable.imagem_nao_encontrada).into(holder.imageView);

                // The path kept in this TextView is what the click listener reads to open the
                // picture.
                holder.tvCaminho.setText(imagemFile.getPath());
            }


            if(selectedImage != null){
                // The cell at the matching position gets the blue_babe background and all others a
                // transparent one; for example, selectedImage "2" highlights the third cell. The
                // text must be a whole number, or parseInt throws.
                if(Integer.parseInt(selectedImage) == posicao){
                    view.setBackgroundColor(contexto.getResources().getColor(R.color.blue_babe));
                }else{
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // the holder field changes with every bound view, so keep this view's own path field
            final TextView tvCaminho = holder.tvCaminho;
            holder.imageView.setOnClickListener(v -> {
                if (!tvCaminho.getText().toString().isEmpty()) {
                    Intent intent = new Intent(contexto, PaginaApresentaImagens.class);
                    intent.putExtra("imagem", tvCaminho.getText().toString());
                    // NEW_TASK is needed because contexto may not be an Activity, and starting an
                    // activity from a non-Activity context requires this flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contexto.startActivity(intent);
                }
            });


            holder.btnOpcoes.setOnClickListener(v -> {
                // Options are offered only while a global visit exists and its STATUS is not
                // "FINALIZADO", so photos of a finished visit cannot be deleted from here.
                if(Global.getGlobal().visita != null && !Global.getGlobal().visita.getSTATUS().equals("FINALIZADO")){
                    apresentarDialogOpcoes(item);
                }
            });

        }

        return view;
    }

    /**
     * Builds a one-entry option list with key "re" and gives AlertaList an empty adapter that uses
     * the grid option layout; picking the entry whose key is "re" starts the delete flow.
     */
    public void apresentarDialogOpcoes(VisitaExpositor visitaExpositor){
        ArrayList<AutoCompleteItem> itens = new ArrayList<>();
        itens.add(new AutoCompleteItem("re","Remover item",R.color.vermelho_claro));

        new AlertaList(activity)
                .setTitulo("Selecione uma as opções:")
                .setItens(itens)
                .setArrayAdapter(new AutoCompleteListaAdapter<>(activity, new ArrayList<>(), false, 9999, R.layout.item_auto_complete_gridview_imagens_op, true))
                .setOnConfirm(item -> {
                    if(item.getKey().equals("re"))
                        excluirImagemExpositor(visitaExpositor);
                })
                .show();
    }

    public void atualizar() {
        this.notifyDataSetChanged();
    }

    private void excluirImagemExpositor(VisitaExpositor visitaExpositor) {
        // Nothing is deleted unless the user confirms. The file is removed only if it still
        // exists, and the DBVisitaExpositor row with this UUID is deleted either way.
        f.exibeAlertaConfirmacao(activity, "Você tem certeza que deseja excluir esta imagem?", () -> {
            File imgFile = visitaExpositor.getFileImg();
            if (imgFile.exists()) {
                imgFile.delete();
            }
            DBVisitaExpositor.delete(visitaExpositor.getUUID());
            if(onChange != null){
                onChange.onChange();
            }
        }, null);
    }

    public class ViewHolder {
        ImageView imageView, imageViewEx;
        TextView tvCaminho;
        TextView tvID;
        TextView tvDescricao;
        TextView tvRemovido;
        ImageButton btnOpcoes;
    }
}
