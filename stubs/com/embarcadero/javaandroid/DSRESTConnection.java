/*
 * Stand-in for com.embarcadero.javaandroid.DSRESTConnection of the DataSnap Java client library
 * (not served by any registry this project reaches). Written from the app's callers: it holds the
 * server address (protocol, host, port; port 0 means the protocol's default) that DSProxy sends
 * each remote call to. Every call is its own HTTP request, so CloseSession has nothing to close.
 */
package com.embarcadero.javaandroid;

public class DSRESTConnection {

    private String protocol = "http";
    private String host;
    private int port;

    public DSRESTConnection() {
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void CloseSession() {
    }
}
