/*
 * String constants used as shared-preferences names: one group for automatic login and keys for
 * two company values, employee code, login and password.
 */
package br.com.dravotec.sgicrm.validacoes;

public class SharedPreferencesKeys {
    public static final String GP_LOGIN = "INFORMACOES_LOGIN_AUTOMATICO";
    public static final String KEY_EMPRESA2 = "empresa2";
    public static final String KEY_EMPRESA = "empresa";
    public static final String KEY_COD_FUNC = "cod_func";
    public static final String KEY_LOGIN = "login";
    public static final String KEY_SENHA = "senha";
}
