/*
 * Collects a product price during JOAO's visit 3. From the Coletas tab it opens the price screen,
 * checks the item list and the validation messages, and stores a price. It then checks that the
 * same price is refused a second time, and that the stored price shows in the visit's Coletas list
 * once the visit screen is paused and resumed. The ActivityController is kept so that the visit
 * screen can be cycled and reload its list.
 */
package br.com.dravotec.sgicrm.paginas;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.dravotec.sgicrm.TesteBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;

public class PaginaVisitaColetaPrecoTest extends TesteBase {

    @Test
    public void coletarPrecoEVerNaAbaColetas() throws Exception {
        // JOAO's visit scheduled for today (server code 3), started on the client's spot.
        entrar("JOAO", "joao456");
        sincronizar();
        ActivityController<PaginaVisitaCadastro> visita = iniciarVisita("3", -23.3045, -51.1696);
        visita.get().getTabHost().setCurrentTabByTag("Coletas");
        visita.get().findViewById(R.id.btn_visita_cadastro_coletar).performClick();
        PaginaVisitaColetaPreco coleta = abrir(visita.get(), PaginaVisitaColetaPreco.class);
        ListView itens = coleta.findViewById(R.id.lv_visita_coleta_preco_item_coleta_preco_item);
        EditText preco = coleta.findViewById(R.id.et_visita_coleta_preco_item_preco);
        View confirmar = coleta.findViewById(R.id.btn_visita_coleta_preco_item_confirmar);
        // Two items are offered for this visit's collection.
        assertEquals(2, itens.getAdapter().getCount());
        // Both items keep their collection and prices, so they sort by description.
        assertEquals("1 24.9", consultar("SELECT ID_COLETA_PRECO || ' ' || PRECO_VENDA1 FROM COLETA_PRECO_ITN WHERE COD_PROD = '000101'"));
        assertEquals("000101 - ARROZ TIPO 1 5KG", texto(itens.getAdapter().getView(0, null, itens), R.id.tv_item_coleta_preco_item_descricao));

        confirmar.performClick();
        assertEquals("Escolha um item.", ultimoToast());
        tocar(itens, "000101 - ARROZ TIPO 1 5KG");
        confirmar.performClick();
        assertEquals("Digite o preço do produto!", ultimoToast());
        // A price of zero counts as no price, the same as an empty field.
        preco.setText("0");
        confirmar.performClick();
        assertEquals("Digite o preço do produto!", ultimoToast());
        preco.setText("23.90");
        confirmar.performClick();
        // 23.90 is stored as the number 23.9.
        assertEquals("Operação feita com sucesso!", ultimoToast());
        assertEquals("ARROZ TIPO 1 5KG 23.9", consultar("SELECT ITN.DESCRICAO || ' ' || PRC.PRECO FROM VISITA_COLETA_PRECO_ITN PRC"
                + " JOIN COLETA_PRECO_ITN ITN ON ITN.ID_COLETA_PRECO_ITN=PRC.ID_COLETA_PRECO_ITN JOIN VISITA VST ON VST.ID_VISITA=PRC.ID_VISITA AND VST.CODIGO='3'"));

        // The same price again is refused and not stored twice.
        tocar(itens, "000101 - ARROZ TIPO 1 5KG");
        // Choosing the item again fills the field with its stored price.
        assertEquals("23.9", preco.getText().toString());
        confirmar.performClick();
        assertEquals("Digite o preço do produto!", ultimoToast());
        assertEquals("1", consultar("SELECT COUNT(*) FROM VISITA_COLETA_PRECO_ITN"));

        // Pausing and resuming makes the visit screen rebuild its Coletas list.
        visita.pause().resume();
        ListView coletas = visita.get().findViewById(R.id.lv_visita_cadastro_coleta_preco);
        assertEquals(1, coletas.getAdapter().getCount());
        View linha = coletas.getAdapter().getView(0, null, coletas);
        assertEquals("ARROZ TIPO 1 5KG", texto(linha, R.id.tv_item_coleta_preco_item_descricao));
        // The price line joins the product code and the price.
        assertEquals("000101 - 23.9", texto(linha, R.id.tv_item_coleta_preco_item_preco_valor));
    }

    /** Taps the row that shows this code and description. */
    private static void tocar(ListView lista, String item) {
        // Builds a fresh row for each position, because the list is not laid out in the test. It
        // clicks every row whose text matches, passing the position as the id.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            if (texto(linha, R.id.tv_item_coleta_preco_item_descricao).equals(item)) {
                lista.performItemClick(linha, i, i);
            }
        }
    }
}
