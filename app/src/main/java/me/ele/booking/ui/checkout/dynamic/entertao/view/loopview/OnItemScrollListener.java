/*
 * Callbacks for scroll-state changes and ongoing scrolling of a LoopView, each receiving that view
 * plus integer arguments.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

public interface OnItemScrollListener {
    void onItemScrollStateChanged(LoopView loopView, int i, int i2, int i3, int i4);

    void onItemScrolling(LoopView loopView, int i, int i2, int i3);
}
