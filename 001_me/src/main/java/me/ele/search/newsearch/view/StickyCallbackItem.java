/*
 * A sticky item that is told its top coordinate once pinned.
 */
package me.ele.search.newsearch.view;

public interface StickyCallbackItem extends StickyItem {

    void onStuck(int top, CustomLinearLayoutManger.AlignState alignInfo);
}
