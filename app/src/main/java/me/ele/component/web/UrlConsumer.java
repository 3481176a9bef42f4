/*
 * Callback that receives one URL string to handle.
 */
package me.ele.component.web;

public interface UrlConsumer {
    void consume(String url);
}
