/*
 * Holds only the URL given to its constructor, in a private field with no accessor.
 */
package br.com.dravotec.sgicrm.comunicacao;

public class WebClient {

    private String url;

    public WebClient(String url) {
        this.url = url;
    }
}
