/*
 * Stand-in for com.embarcadero.javaandroid.TJSONArray of the DataSnap Java client library (not
 * served by any registry this project reaches). Written from the app's callers: a list of
 * TJSONObject over Android's org.json.JSONArray (new, add, size, getAsJsonObject).
 */
package com.embarcadero.javaandroid;

import org.json.JSONArray;
import org.json.JSONObject;

public class TJSONArray {

    final JSONArray json;

    public TJSONArray() {
        this(new JSONArray());
    }

    TJSONArray(JSONArray json) {
        this.json = json;
    }

    public void add(TJSONObject valor) {
        json.put(valor == null ? JSONObject.NULL : valor.json);
    }

    public long size() {
        return json.length();
    }

    /**
     * Null when the element at that index is not an object.
     */
    public TJSONObject getAsJsonObject(int indice) {
        JSONObject objeto = json.optJSONObject(indice);
        return objeto == null ? null : new TJSONObject(objeto);
    }
}
