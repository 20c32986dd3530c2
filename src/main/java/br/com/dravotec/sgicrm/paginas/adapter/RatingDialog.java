/*
 * Shows a dialog with a title, a star rating bar and a text label that grades the current rating,
 * then hands the final rating to a listener the caller supplies. The constructors only store the
 * settings. onCreate inflates the layout, looks up the views, applies the title and the starting
 * rating, and wires the bar and both buttons. The label is worked out again on each rating change,
 * from the rating as a share of numeroDeEstrelas. The listener gets the bar's raw rating, plus
 * true for confirm or false for cancel, and either button then dismisses the dialog.
 */
package br.com.dravotec.sgicrm.paginas.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import sgicrm.sgi.com.br.sgicrm.R;

public class RatingDialog extends Dialog {

    /**
     * These view references stay null until onCreate runs.
     */
    private TextView tvTitulo, tvDescricao;
    private SimpleRatingBar ratingBar;
    private Button btCancelar, btConfirmar;

    private Context context;

    private String titulo;

    /**
     * Used only as the divisor when grading the rating as a percent.
     */
    private int numeroDeEstrelas;
    private float valorInicial;

    /**
     * May be null; both buttons check it before calling it.
     */
    private RatingDialog.OnRatingResultListener onResultListener;

    /**
     * Fires once per button press. status is true for confirm and false for cancel, and value is
     * the bar's rating at that moment.
     */
    public interface OnRatingResultListener {
        public void result(boolean status, float value);
    }

    /**
     * Uses the fixed title "Avaliação:"; the other constructor takes the title from the caller.
     */
    public RatingDialog(Context context, int nrEstrelas, float valorInicial, OnRatingResultListener onResultItem) {
        super(context);

        String[] descricoes = new String[]{"Ruim", "Normal", "Bom", "Muito Bom"};

        this.context = context;
        this.titulo = "Avaliação:";
        this.numeroDeEstrelas = nrEstrelas;
        this.valorInicial = valorInicial;
        this.onResultListener = onResultItem;
    }

    public RatingDialog(Context context, int nrEstrelas, float valorInicial, String titulo, OnRatingResultListener onResultItem) {
        super(context);
        this.context = context;
        this.titulo = titulo;
        this.numeroDeEstrelas = nrEstrelas;
        this.valorInicial = valorInicial;
        this.onResultListener = onResultItem;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Must come before setContentView, because window features have to be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_alerta_rating);

        tvTitulo = findViewById(R.id.tv_alerta_rating_titulo);
        tvDescricao = findViewById(R.id.tv_alerta_rating_descricao);

        ratingBar = findViewById(R.id.rb_alerta_rating);

        btCancelar = findViewById(R.id.btn_alerta_rating_cancelar);
        btConfirmar = findViewById(R.id.btn_alerta_rating_confirmar);

        tvTitulo.setText(this.titulo);
        ratingBar.setRating(valorInicial);

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                Float mNrEstrelas = Float.valueOf(numeroDeEstrelas);
                Float valorEstrela = rating;

                // Only the label uses this raised value; the buttons still report the bar's own
                // rating. A rating such as 0.95 is neither raised nor at least 1, so percent stays
                // 0 and the label reads "Ruim".
                if (valorEstrela <= 0.9) {
                    valorEstrela = 1f;
                }

                float percent = 0;

                if (valorEstrela >= 1) {
                    // With 5 stars, 4.5 gives 90 ("Muito Bom"). 4 gives exactly 80, which fails
                    // the strict test and lands on "Bom", and 2 gives 40 ("Normal"). If
                    // numeroDeEstrelas is 0, the float division is infinite and the label reads
                    // "Muito Bom".
                    percent = (valorEstrela / mNrEstrelas) * 100;
                }

                if (percent > 80) {
                    tvDescricao.setTextColor(getContext().getResources().getColor(R.color.green_dark));
                    tvDescricao.setText("Muito Bom");
                } else if (percent >= 60) {
                    tvDescricao.setTextColor(getContext().getResources().getColor(R.color.blue_light));
                    tvDescricao.setText("Bom");
                } else if (percent >= 40) {
                    tvDescricao.setTextColor(getContext().getResources().getColor(R.color.black));
                    tvDescricao.setText("Normal");
                } else {
                    tvDescricao.setTextColor(getContext().getResources().getColor(R.color.red));
                    tvDescricao.setText("Ruim");
                }
            }
        });

        // Cancel still reports the current rating, so the listener must check the status flag to
        // tell the two outcomes apart.
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null) {
                    onResultListener.result(false, ratingBar.getRating());
                }
                // Dismiss runs after the callback, so the dialog is still showing while the
                // listener runs.
                RatingDialog.this.dismiss();
            }
        });

        btConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResultListener != null) {
                    onResultListener.result(true, ratingBar.getRating());
                }
                RatingDialog.this.dismiss();
            }
        });
    }
}
