/*
 * Stand-in for com.embarcadero.javaandroid.TJSONObject of the DataSnap Java client library (not
 * served by any registry this project reaches). Written from the app's callers: a JSON object over
 * Android's org.json.JSONObject. addPairs replaces an existing key and stores a null String as
 * JSON null; getString gives null for an absent or null key; getInt and getDouble need the key
 * (an absent one throws IllegalArgumentException); getJSONArray gives null for an absent key.
 */
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJSONObject {

    final JSONObject json;

    public TJSONObject() {
        this(new JSONObject());
    }

    TJSONObject(JSONObject json) {
        this.json = json;
    }

    public void addPairs(String nome, String valor) {
        colocar(nome, valor == null ? JSONObject.NULL : valor);
    }

    public void addPairs(String nome, int valor) {
        colocar(nome, valor);
    }

    public void addPairs(String nome, double valor) {
        colocar(nome, valor);
    }

    public void addPairs(String nome, TJSONArray valor) {
        colocar(nome, valor == null ? JSONObject.NULL : valor.json);
    }

    public String getString(String nome) {
        Object valor = json.opt(nome);
        if (valor == null || JSONObject.NULL.equals(valor)) {
            return null;
        }
        return valor.toString();
    }

    public int getInt(String nome) {
        try {
            return json.getInt(nome);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public double getDouble(String nome) {
        try {
            return json.getDouble(nome);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public boolean has(String nome) {
        return json.has(nome);
    }

    public TJSONArray getJSONArray(String nome) {
        JSONArray valor = json.optJSONArray(nome);
        return valor == null ? null : new TJSONArray(valor);
    }

    private void colocar(String nome, Object valor) {
        try {
            json.put(nome, valor);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
