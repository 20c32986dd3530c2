/*
 * Text helpers for EditText fields. They strip mask characters, return TextWatchers that apply a
 * '#' pattern, upper case or currency format as the user types, and parse masked amounts back to
 * Double. A watcher that rewrites its field fires its own callback again through setText, so each
 * one either skips that nested call with a flag or rewrites only when the text differs.
 */
package br.com.dravotec.sgicrm.validacoes;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.text.NumberFormat;

public class Mascara {

    /**
     * Removes each '.', '-', '/', '(' and ')' while spaces stay, so "(11) 987-65" gives "11
     * 98765".
     */
    public static String semMascara(String s) {
        String s2= s.replaceAll("[.]","");
        String s3= s2.replaceAll("[-]","");
        String s4= s3.replaceAll("[/]","");
        String s5= s4.replaceAll("[(]","");
        return s5.replaceAll("[)]","");
    }

    /**
     * Each '#' takes the next stripped character. Other mask characters are inserted only when the
     * stripped text is longer than at the last rewrite, so while deleting, raw characters fill
     * every position. Output stops when the text runs out: with mask "(##)" and "1" typed into an
     * empty field, the result is "(1".
     */
    public static TextWatcher inserir(final String mask, final EditText ediTxt){
        TextWatcher tw = new TextWatcher() {
            boolean isUpdating;
            String old = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = Mascara.semMascara(s.toString());
                String mascara = "";
                // The nested call from this watcher's own setText stores the stripped text in old,
                // the length that the next edit is compared with.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
        return tw;
    }

    /**
     * Rewrites only when the text differs from its upper-case form. The nested call fired by
     * setText then finds them equal, which ends the recursion.
     */
    public static TextWatcher converterParaMaisculas(final EditText ediTxt){
        TextWatcher tw = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String original = editable.toString();

                if (!original.equals(original.toUpperCase())) {
                    String upper = original.toUpperCase();
                    ediTxt.setText(upper);
                }

                ediTxt.setSelection(ediTxt.getText().length());
            }
        };
        return tw;
    }



    /**
     * The digits typed are read as cents, so "12345" shows as 123.45 in the device locale's
     * currency. The character class strips every 'R' and '$', and the whitespace class also the
     * no-break space some locales put after the symbol. Text that does not parse is left as it is.
     */
    public static TextWatcher monetaria(final EditText ediTxt){
        TextWatcher tw = new TextWatcher() {

            NumberFormat nf =  NumberFormat.getCurrencyInstance();

            boolean isUpdating;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The setText below fires this method again; the flag makes that nested call
                // return at once and resets itself.
                if (isUpdating) {
                    isUpdating = false;
                    return;
                }
                isUpdating = true;
                String str = s.toString();
                // Stripping runs only if a '$', '.' or ',' is present, so a plain "5" goes
                // straight to parsing and shows as five cents.
                if(str.indexOf("R$") > -1 || str.indexOf("$") > -1 || str.indexOf(".") > -1 || str.indexOf(",") > -1) {
                    str = str.replaceAll("[R$]", "").replaceAll("[,]", "").replaceAll("[.]", "");
                    str = str.replaceAll("[\\s\\u00A0]+","");
                }

                try{
                     Double v = Double.parseDouble(str);
                    str = nf.format(v/100);

                    ediTxt.setText(str);
                    ediTxt.setSelection(ediTxt.getText().length());
                }catch (NumberFormatException nfe) {
                    // Nothing was written, so the flag is cleared here; otherwise the next real
                    // edit would be skipped. Empty text ends here too.
                    isUpdating = false;
                }
                }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
        return tw;
    }

    /**
     * Follows monetaria, but input whitespace is not stripped, and each 'R' and '$' is removed
     * from the formatted text before it is shown.
     */
    public static TextWatcher porcentagem(final EditText ediTxt){
        TextWatcher tw = new TextWatcher() {

            NumberFormat nf =  NumberFormat.getCurrencyInstance();

            boolean isUpdating;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isUpdating) {
                    isUpdating = false;
                    return;
                }
                isUpdating = true;
                String str = s.toString();
                if(str.indexOf("R$") > -1 || str.indexOf("$") > -1 || str.indexOf(".") > -1 || str.indexOf(",") > -1) {
                    str = str.replaceAll("[R$]", "").replaceAll("[,]", "").replaceAll("[.]", "");
                }

                try{
                    Double v = Double.parseDouble(str);
                    str = nf.format(v/100);
                    str = str.replaceAll("[R$]","");

                    ediTxt.setText(str);
                    ediTxt.setSelection(ediTxt.getText().length());
                }catch (NumberFormatException nfe) {
                    isUpdating = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {


            }
        };
        return tw;
    }



    /**
     * Turns each comma into a dot, so "12,5" gives 12.5. Unparsable text is logged and gives 0.0,
     * and s must not be null.
     */
    public static Double removerMascaraSemCifrao(String s) {
        double valor = 0.00;
        try {
            if(s.indexOf(",") > -1){
                s = s.replace(",",".");
            }
            valor = Double.parseDouble(s);
        }
        catch (NumberFormatException nfe) {
            Log.e("MASCARA", "Exception ERRO");
        }
        return valor;
    }

    /**
     * Separators are reworked only when a '$' is present. With "R$", as in "R$ 1.234,56", the dots
     * and the R and $ go, the comma becomes a dot and whitespace is removed, giving 1234.56. A '$'
     * without "R$" is first brought to that form, so "$1,234.56" also ends as 1234.56. Without a
     * '$', only whitespace is removed, and a parse failure gives 0.0.
     */
    public static Double removerMascaraMonetaria(String s) {
        double valor= 0.00;
        try {
            if(s.indexOf("R$") > -1 || s.indexOf("$") > -1 ){
                if(s.indexOf(".") > -1 || s.indexOf(",") > -1 ){
                    if ( !s.contains("R$") && s.contains("$") ) {
                        s = s.replace(",", "").replace(".", ",");
                    }
                    s = s.replace(".", "").replaceAll("[R$]","").replaceAll("[$]","").replace(",",".");
                }
            }
            s = s.replace(" ","").replace("\\s+","");
            s = s.replaceAll("[\\s\\u00A0]+","").trim();
            valor = Double.parseDouble(s);
        }
        catch (NumberFormatException nfe) {
            Log.e("MASCARA", "Exception ERRO");
        }
        return valor;
    }

    /**
     * Keeps only ASCII digits, so "(11) 9-87" gives "11987" and null gives "".
     */
    public static String retiraLetras(String s) {
        if(s == null)
            return "";

        return s.replaceAll("[^0-9]", "");
    }
}
