package br.com.dravotec.sgicrm.paginas.listener;

import android.util.Log;
import android.widget.AbsListView;

public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener{

    //Propriedades
    private int paginaAtual = 0;
    private int totalAnterior = 0;
    private boolean isLoading = false;

    //Métodos Abstratos
    public abstract void loadMore(int page);

    //Métodos herdados
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       // Loading starts two rows before the end. For example, first 10 + visible 8 + 2 = 20
       // reaches a total of 20.
       int atual = firstVisibleItem+ visibleItemCount + 2;
       // A load lasts until the list has grown past the size it had when the page was asked for.
       if(isLoading && totalItemCount > totalAnterior){
           isLoading = false;
       }
       if(visibleItemCount > 0 && atual >= totalItemCount){
           // onScroll fires many times per gesture; remembering the list size at the last trigger
           // asks for each page once.
           if(totalItemCount != totalAnterior){
               totalAnterior = totalItemCount;
               if(!isLoading){
                   isLoading = true;
                   paginaAtual++;
                   Log.d("scroll", "Load: "+paginaAtual);
                   loadMore(paginaAtual);
               }
           }
       }
    }

    //Métodos
    public void resetState(){
        paginaAtual = 0;
        totalAnterior = 0;
        isLoading = false;
    }

}
