/*
 * Supplies an IndexedCallback taking an item and its index.
 */
package me.ele.search.newsearch.view;

public interface CallbackProvider {
    IndexedCallback getCallback();
}
