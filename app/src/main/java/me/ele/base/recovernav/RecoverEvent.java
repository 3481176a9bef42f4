/*
 * Event that carries the URL of a page to recover.
 */
package me.ele.base.recovernav;

public class RecoverEvent {
    public String url;

    public RecoverEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
