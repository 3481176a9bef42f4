/*
 * Callback taking an object and an int index, returning nothing.
 */
package me.ele.search.newsearch.view;

public interface IndexedCallback {
    void accept(Object item, int index);
}
