/*
 * Callback that binds a data object at an adapter position.
 */
package me.ele.search.newsearch.view;

public interface ItemBinder {
    void onBind(Object data, int position);
}
