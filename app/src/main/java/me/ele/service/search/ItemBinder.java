/*
 * Callbacks for binding and unbinding untyped items and for refreshing them;
 * SearchHandler.submitSearch receives one.
 */
package me.ele.service.search;

public interface ItemBinder {
    void bindItem(Object obj);

    void refresh();

    void unbindItem(Object obj);
}
