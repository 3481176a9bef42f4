/*
 * Carries a url string in a public field set at construction.
 */
package me.ele.order.event;

public class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
