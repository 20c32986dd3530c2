/*
 * Stand-in for com.embarcadero.javaandroid.DBXException of the DataSnap Java client library (not
 * served by any registry this project reaches). Written from the app's callers: the checked
 * exception of the remote methods, read through getMessage() and printStackTrace(). Carries the
 * HTTP status of a refused or failed reply (401/403 for a device the server refuses), or 0 when
 * there was none (transport or parse failure).
 */
package com.embarcadero.javaandroid;

public class DBXException extends Exception {

    private final int statusCode;

    public DBXException(String message) {
        this(message, 0);
    }

    public DBXException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
