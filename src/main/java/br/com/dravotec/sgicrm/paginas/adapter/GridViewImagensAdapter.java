package br.com.dravotec.sgicrm.paginas.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBTag;
import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.Tag;
import br.com.dravotec.sgicrm.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgicrm.paginas.components.AlertaList;
import br.com.dravotec.sgicrm.validacoes.f;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import me.gujun.android.taggroup.TagGroup;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * Grid adapter over Imagem records. Each cell loads its file from the global image directory and
 * shows its path, id, rating and tags, with an options menu to edit tags or remove the image.
 */
public class GridViewImagensAdapter extends BaseAdapter {

    private Context contexto; //CONTEXTO DO ANDROID
    private Activity ac; //ACTIVITY
    private ArrayList<Imagem> imagens = new ArrayList<>(); //LISTA DE IMAGENS
    private OnTagChangeListener onTagChangeListener; //ONLISTENER TAGCHANGE

    public int atual;
    /**
     * Position of the highlighted cell, held as text. When it is not null it must parse as an int,
     * since getView compares it to each position with Integer.parseInt.
     */
    public String selectedImage = null;
    public int idImagem; //IDIMAGEM

    private String TAG = "ADAPTER_IMAGENS"; //TAG
    ViewHolder holder; //HOLDER


    /**
     * The list is kept by reference, not copied, so changes made to it elsewhere show up after
     * atualizar().
     */
    public GridViewImagensAdapter(ArrayList<Imagem> imagens, Context contexto, Activity ac) {// CONSTRUTOR
        this.imagens = imagens;
        this.contexto = contexto;
        this.ac = ac;
    }

    @Override
    public int getCount() {// RETORNA TOTAL DE IMAGENS
        return imagens.size();
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) { //ON TAG CHANGE
        this.onTagChangeListener = listener;
    }

    @Override
    public Imagem getItem(int position) { // RETORNA IMAGEM DADA POSIÇÃO
        return imagens.get(position);
    }

    @Override
    public long getItemId(int position) { // RETORNA A POSIÇÃO COMO ID
        // The position doubles as the id, so an id only stays valid while the list order does not
        // change.
        return position;
    }

    public View getView(final int position, View converView, final ViewGroup parente) {// MONTA ITEM DE GRIDVIEW IMAGENS
        final LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell reuses the holder kept in its view tag, so each value bound below
        // overwrites what that cell showed before.
        if (converView == null) {
            converView = inflater.inflate(R.layout.activity_item_gridview_imagens, null); //INFLA ITEM
            holder = new ViewHolder(); //CRIA NOVO VIEWHOLDER
            holder.imageView = converView.findViewById(R.id.gv_item_imagem);//IMAGEM
            holder.tvCaminho = converView.findViewById(R.id.tv_item_caminho);//TEXTVIEW CAMINHO DA IMAGEM SALVO PARA VER IMAGEM DEPOIS
            holder.tvDesc = converView.findViewById(R.id.tv_item_gridview_imagens_desc);
            holder.tvID = converView.findViewById(R.id.tv_item_id); //ID DA IMAGEM SALVA
            holder.etTags = converView.findViewById(R.id.et_item_tag_dialog_lista); //GRUPO DE TAGS
            holder.btOpcoes = converView.findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes); //BUTAO DE TAGS MAIS OPCOES
            holder.ratingBar = converView.findViewById(R.id.rb_item_tag_dialog_lista);
            holder.etTags.setFocusable(false); //EDIT TAGS SEM FOCO
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        final Imagem imagem = imagens.get(position); //IMAGEM DADA A POSICAO DO ITEM

        Log.i("imagemAdpater",imagem.toString()); // IMAGEM -- APOIO PARA DEBUG
        if (imagem != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            Global global = Global.getGlobal();
            File filePath = global.getDiretorioImagens(); // DIRETORIO DA IMAGEM

            // CAMINHO is relative to the global image directory. The full path is rebuilt here and
            // again in excluirImagem.
            File fileImagem = new File(filePath.getPath(),imagem.getCAMINHO()); // CRIA A IMAGEM DADO CAMINHO E NOME
            final String caminho = fileImagem.getPath(); // CAMINHO DA IMAGEM VIA STRING

            // Clearing first cancels any load still pending on a recycled view, so an older image
            // cannot land in this cell after the new one.
            Glide.clear(holder.imageView); //LIMPA IMAGEM ANTERIOR DO VIEW
            // A missing or unreadable file shows imagem_nao_encontrada instead of an empty cell.
            Glide.with(contexto).load(fileImagem).asBitmap().fitCenter().error(R.drawable.imagem_nao_encontrada).into(holder.imageView); //CARREGA IMAGEM PARA VIEWAR
            holder.tvCaminho.setText(fileImagem.getPath()); //CAMINHO TV
            holder.tvID.setText(imagem.getID()+""); //TV ID

            // Without a stored rating the bar shows 1, not 0.
            if(imagem.getNOTA()!=null){ //SETA NOTA
                holder.ratingBar.setRating(imagem.getNOTA().floatValue());
            } else {
                holder.ratingBar.setRating(1f);
            }

            if(imagem.getTAGS()!=null){//SETA TAGS
                // TAGS is comma-separated and is written by getSelectedTags with a trailing comma.
                // Split drops trailing empty strings, so "a,b," gives two tags. An empty TAGS
                // splits to one empty string, which counts as no tags and hides the group.
                String[] tags = imagem.getTAGS().split(",");
                if(tags.length > 0 && !tags[0].isEmpty()) {
                    holder.etTags.setVisibility(View.VISIBLE);
                    holder.etTags.setTags(tags);
                } else {
                    holder.etTags.setVisibility(View.GONE);
                }
            }

            if(selectedImage != null) {
                if(Integer.parseInt(selectedImage) == position) {
                    converView.setBackgroundColor(contexto.getResources().getColor(R.color.blue_babe));
                } else {
                    converView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() { // SETA LISTENER DE CLICK NA IMAGEM
                @Override
                public void onClick(View v) {
                    if(holder.tvCaminho != null) {
                        Intent it = new Intent(contexto, PaginaApresentaImagens.class);
                        it.putExtra("imagem",caminho); //PASSA CAMINHO PARA O INTENT
                        // NEW_TASK lets the viewer start from a context that need not be an
                        // Activity.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        contexto.startActivity(it);
                    }
                }
            });


            holder.btOpcoes.setOnClickListener(new View.OnClickListener() {// LISTENER PARA BOTAO COM MAIS OPCOES SOBRE IMAGEM
                @Override
                public void onClick(View v) {
                    // The menu opens only while a visit is set and its STATUS is not "FINALIZADO";
                    // otherwise the button does nothing.
                    if(Global.getGlobal().visita!=null && !Global.getGlobal().visita.getSTATUS().equals("FINALIZADO")) { // VERIFICA SE VISITA NAO ESTA FINALIZADA 
                        apresentarDialogOpções(imagem);
                    }
                }
            });
        }

        return converView;
    }

    /**
     * Shows the actions for one image. The key of the chosen item picks the handler: "tg" opens
     * the tag editor and "re" asks before removing.
     */
    public void apresentarDialogOpções(final Imagem imagem) {// APRESENTA DIALOG COM OPCOES DE AÇÃO SOBRE IMAGEM
        ArrayList<AutoCompleteItem> items = new ArrayList<>();
        items.add(new AutoCompleteItem("tg","Editar tags da foto"));
        items.add(new AutoCompleteItem("re","Remover foto", R.color.vermelho_claro));

        new AlertaList(this.ac)
                .setTitulo("Selecione uma as opções:")
                .setItens(items)
                .setArrayAdapter(new AutoCompleteListaAdapter<AutoCompleteItem>(ac, new ArrayList<AutoCompleteItem>(), false, 9999, R.layout.item_auto_complete_gridview_imagens_op,true))
                .setOnConfirm(new AlertaList.OnConfirm() {
                    @Override
                    public void onConfirm(AutoCompleteItem op) {
                        if(op.getKey().equals("av")) {
                            apresentarDialogNota(imagem);
                        } else if(op.getKey().equals("tg")) {
                            apresentarDialogTagLista(imagem);
                        } else if(op.getKey().equals("re")) {
                            excluirImagem(imagem);
                        }
                    }
                }).show();
    }

    /**
     * Lists every tag from DBTag in a multi-choice dialog. Tags already in the image's TAGS are
     * pre-checked by exact string match.
     */
    private void apresentarDialogTagLista(final Imagem img) {// APRESENTA DIALOG COM A LISTA DE TAGS 
        DBTag dbTag = new DBTag(); //CONECTA * DB
        ArrayList<Tag> dados = dbTag.getTags(); //LISTA TAGS
        final String[] itens = new String[dados.size()]; //ITEM POR ITEM
        final boolean[] itensSelecao = new boolean[dados.size()]; // BOOL TAG ESCOLHIDA SIM OU NAO
        String[] tgs = img.getTAGS() != null ? img.getTAGS().split(",") : new String[0]; //TAGS SEPARADAS POR VIRGULA

        for(int i=0;i<dados.size();i++) { // PREENCHE ITENS E MARCA AS TAGS DA IMAGEM
            itens[i] = dados.get(i).getTAG();
            itensSelecao[i] = false;
            for(String a: tgs) {
                if(a.equals(dados.get(i).getTAG())) {
                    itensSelecao[i] = true;
                    break;
                }
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        builder
                .setTitle("TAGS")
                .setMultiChoiceItems(itens, itensSelecao, new DialogInterface.OnMultiChoiceClickListener() { // MULTIPLAS ESCOLHAS TAGS
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The dialog shares this array, so it holds the current choices when OK is
                        // pressed.
                        itensSelecao[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaces the image's tags with the checked ones, then records who
                        // changed them and when before saving.
                        String tags = getSelectedTags(itens,itensSelecao);
                        img.setTAGS(tags);//ADICIONA TAG
                        if(Global.getGlobal().visita != null) {
                            img.setVisita(Global.getGlobal().visita); //VINCULA A VISITA
                        }
                        img.setCOD_FUNC_ALTERACAO(Global.getGlobal().getUsuario().getCOD_FUNC()); //FUNCIONARIO DA ALTERACAO
                        img.setDATA_HORA_ALTERACAO(new Date()); //PARA DATA DE ALTERACAO

                        DBImagem imagem = new DBImagem();
                        long id = imagem.gravarImagem(img); //GRAVA IMAGEM SE DER CERTO
                        // A positive id from gravarImagem means success; only then are the cell,
                        // the listener and the user updated.
                        if(id > 0) {
                            String[] tgs = img.getTAGS().split(","); // QUEBRA TAGS NOVA POR , VIRGULA E
                            if(tgs != null) {
                                holder.etTags.setTags(tgs); // SETA TAG
                            } else {
                                holder.etTags.setTags("");
                            }
                            atualizar();
                            if(onTagChangeListener != null) {
                                onTagChangeListener.changed();
                            }
                            f.exibeAlerta("Tags atualizadas com sucesso!");
                        } else {
                            f.exibeAlerta("Ocorreu um erro inesperado!");
                        }
                    }
                })
                .setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void apresentarDialogNota(final Imagem imagem) { // APRESENTA DIALOG DE NOTA
        f.exibeAlertaRating(contexto, imagem.getNOTA().floatValue(), new f.OnRatingConfirmation() {
            @Override
            public void getRatingConfirmation(boolean ratingSubimitet, float rating) {
                if(ratingSubimitet) {
                    DBImagem dbImagem = new DBImagem();
                    imagem.setNOTA((double) rating);
                    imagem.setCOD_FUNC_ALTERACAO(Global.getGlobal().getUsuario().getCOD_FUNC());
                    imagem.setDATA_HORA_ALTERACAO(new Date());
                    dbImagem.gravarImagem(imagem);

                    atualizar();
                }
            }
        });
    }

    /**
     * After confirmation, the file is deleted if it exists, then the database row. A zero result
     * from deleteImagem is reported; otherwise the image leaves the list. The grid is refreshed
     * in both cases.
     */
    private void excluirImagem(final Imagem imagem) {// EXCLUI IMAGEM
        f.exibeAlertaConfirmacao(this.ac,"Você tem certeza que deseja excluir a imagem selecionada?", new f.Confirmation() {
            @Override
            public void getConfirmadao() {

                File filePath = Global.getGlobal().getDiretorioImagens();
                File fileImagem = new File(filePath.getPath(),imagem.getCAMINHO()); //PEGA IMAGEM

                if(fileImagem.exists()) {
                    fileImagem.delete(); //DELETA
                }

                DBImagem dbImagem = new DBImagem();
                int id = dbImagem.deleteImagem(imagem.getID(), 0);

                if(id==0) {
                    f.exibeAlerta("Ocorreu um erro inesperado ao tentar deletar a imagem!");
                } else {
                    imagens.remove(imagem);
                }

                atualizar();// ATUALIZA
            }
        },null);
    }

    /**
     * Joins the checked names in dialog order, each followed by a comma. Checking a and c of
     * {a,b,c} gives "a,c,"; checking nothing gives "".
     */
    private String getSelectedTags(String[] itens, boolean[] itensSelecao) {// PEGA AS TAGS JUNTAS SE NECESSARIO E SEPARA POR VIRGULA

        String tags = "";

        for(int i =0;i<itens.length;i++) {
            if(itensSelecao[i]) {
                tags += itens[i] + ",";
            }
        }

        return tags;
    }

    /**
     * Redraws only; the list itself is not reloaded.
     */
    public void atualizar() {
        notifyDataSetChanged();
    }

    public class ViewHolder { // HOLDER DE VIEWS
        ImageView imageView;
        TextView tvCaminho;
        TextView tvID;
        TextView tvDesc;
        TagGroup etTags;
        ImageButton btOpcoes;
        SimpleRatingBar ratingBar;
    }

    /**
     * Called only after new tags were saved with a positive id.
     */
    public interface OnTagChangeListener { // INTERFACE PARA MUDANCA DE TAGS
        public void  changed();
    }
}
