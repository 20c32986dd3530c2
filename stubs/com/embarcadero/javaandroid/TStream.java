/*
 * Stand-in for com.embarcadero.javaandroid.TStream of the DataSnap Java client library (not served
 * by any registry this project reaches). Written from the app's only caller (JsonImagem): the
 * bytes of a file returned by GetArquivo, read with asByteArray().
 */
package com.embarcadero.javaandroid;

public class TStream {

    private final byte[] bytes;

    TStream(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] asByteArray() {
        return bytes;
    }
}
