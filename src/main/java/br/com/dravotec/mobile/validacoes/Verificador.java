package br.com.dravotec.mobile.validacoes;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import br.com.dravotec.sgicrm.validacoes.Mascara;

/**
 * Static checks for form fields and for CPF and CNPJ numbers, whose two check digits are computed
 * with mod-11 weighted sums.
 */
public class Verificador
{

    /**
     * Returns true only for an EditText with non-empty text. Any other kind of View always returns
     * false. When the text is empty, the field shows the message and takes focus.
     */
    public static boolean validarNaoNulo(View view, String mensagem)
    {
        boolean teste = false;
        if (view instanceof EditText)
        {
            EditText et = (EditText)view;
            Editable ed = et.getText();
            if ( (ed == null) || (TextUtils.isEmpty(ed.toString())))
            {
                // Aqui chamar mensagem de erro
                et.setError(mensagem);
                et.setFocusable(true);
                et.requestFocus();
                teste = false;
            }
            else
            {
                teste = true;
            }
        }


        return teste;
    }

    /**
     * Valida se o CPF e valido ou nao.
     *
     * @param cpf o CPF a ser validado.
     * @return true se for valido ou false se for invalido.
     */
    public static boolean validadorCPF(final String cpf)
    {

        // Mask characters are removed first, because the loops below read digits by their position
        // in the string.
        String strCpf = Mascara.semMascara(cpf);

        // considera-se erro CPF's formados por uma sequencia de numeros iguais
        if (strCpf.equals("00000000000") ||
                strCpf.equals("11111111111") ||
                strCpf.equals("22222222222") || strCpf.equals("33333333333") ||
                strCpf.equals("44444444444") || strCpf.equals("55555555555") ||
                strCpf.equals("66666666666") || strCpf.equals("77777777777") ||
                strCpf.equals("88888888888") || strCpf.equals("99999999999"))
            return (false);
        char dig10, dig11;
        int sm, i, r, num, peso;
        try
        {
            sm = 0;
            peso = 10;
            for (i = 0; i < 9; i++)
            {
                // Subtracting 48 turns an ASCII digit into its value: '7' - 48 = 7.
                num = strCpf.charAt(i) - 48;
                sm = sm + (num * peso);
                peso = peso - 1;
            }

            // A remainder of 0 or 1 gives r = 11 or 10, and both map to '0'. For example, sm = 200
            // gives 200 % 11 = 2, so r = 9 and the digit is '9'.
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig10 = '0';
            else
                dig10 = (char) (r + 48);
            sm = 0;
            peso = 11;
            // The second digit sums ten positions with weights 11 down to 2, so it includes the
            // first check digit as it was entered.
            for (i = 0; i < 10; i++)
            {
                num = strCpf.charAt(i) - 48;
                sm = sm + (num * peso);
                peso = peso - 1;
            }
            r = 11 - (sm % 11);
            if ((r == 10) || (r == 11))
                dig11 = '0';
            else
                dig11 = (char) (r + 48);
            if ((dig10 == strCpf.charAt(9)) && (dig11 == strCpf.charAt(10)))
                return (true);
            else
                return (false);
        } catch (Exception erro)
        {
            // Any exception returns false instead of propagating. For example, a string shorter
            // than 11 characters throws when charAt reads past its end.
            return (false);
        }
    }

    /**
     * Valida se o CNPJ e valido ou nao.
     *
     * @param cnpj o CNPJ a ser validado.
     * @return true se for valido ou false se for invalido.
     */
    public static boolean validadorCNPJ(final String cnpj)
    {

        String strCnpj = Mascara.semMascara(cnpj);

        // considera-se erro CNPJ's formados por uma sequencia de numeros iguais
        if (strCnpj.equals("00000000000000") || strCnpj.equals("11111111111111") ||
                strCnpj.equals("22222222222222") || strCnpj.equals("33333333333333") ||
                strCnpj.equals("44444444444444") || strCnpj.equals("55555555555555") ||
                strCnpj.equals("66666666666666") || strCnpj.equals("77777777777777") ||
                strCnpj.equals("88888888888888") || strCnpj.equals("99999999999999"))
            return (false);

        char dig13, dig14;
        int sm, i, r, num, peso;

        // " try - catch " para evitar excecoes de formatacao, run-time
        try
        {
            // Calculo do 1o. Digito Verificador
            sm = 0;
            peso = 2;
            // Weights run from right to left over the first 12 digits, going 2 up to 9 and then
            // restarting at 2. Position 11 gets weight 2, position 4 gets 9, and position 3 gets 2
            // again.
            for (i = 11; i >= 0; i--)
            {
                // converte o i-esimo caractere do CNPJ em um nr.
                num = (strCnpj.charAt(i) - 48);
                // peso em funcao da posicao
                sm = sm + (num * peso);
                peso = peso + 1;
                if (peso == 10)
                    peso = 2;
            }

            // Remainder 0 or 1 gives '0'. Any other remainder gives 11 - r, so r = 3 yields '8'.
            r = sm % 11;
            if ((r == 0) || (r == 1))
                dig13 = '0';
            else
                dig13 = (char) ((11 - r) + 48);

            // Calculo do 2o. Digito Verificador
            sm = 0;
            peso = 2;
            // This pass adds position 12, the first check digit as entered, and the weights
            // restart the same way.
            for (i = 12; i >= 0; i--)
            {
                num = (strCnpj.charAt(i) - 48);
                sm = sm + (num * peso);
                peso = peso + 1;
                if (peso == 10)
                    peso = 2;
            }

            r = sm % 11;
            if ((r == 0) || (r == 1))
                dig14 = '0';
            else
                dig14 = (char) ((11 - r) + 48);

            // Verifica se os digitos calculados conferem com os digitos
            // informados.
            if ((dig13 == strCnpj.charAt(12)) && (dig14 == strCnpj.charAt(13)))
                return (true);
            else
                return (false);
        } catch (Exception erro)
        {
            return (false);
        }
    }

    /**
     * Funcao para validar Email
     *
     * @param email
     * @return boolean
     */
    public final static boolean validadorEmail(String email)
    {
        // Null or empty input returns false before the Android EMAIL_ADDRESS pattern is tried.
        if (TextUtils.isEmpty(email))
        {
            return false;
        } else
        {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

}
