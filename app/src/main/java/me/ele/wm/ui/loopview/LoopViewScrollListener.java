/*
 * Callback for loop view scrolling, reporting offset, index and item positions.
 */
package me.ele.wm.ui.loopview;

public interface LoopViewScrollListener {

    void onScroll(LoopView loopView, int curOff, int curIndex, int curItem);

    void onScrollChanged(LoopView loopView, int curOff, int curIndex, int curItem, int newItem);
}
