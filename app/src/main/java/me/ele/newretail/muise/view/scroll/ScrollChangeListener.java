package me.ele.newretail.muise.view.scroll;

import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;

/**
 * Receives scroll offsets tagged by an identifier, and can be bound to a scroll update listener.
 */
public interface ScrollChangeListener {
    /**
     * 滑动变化的偏移值
     * @param valueX 横向变化的偏移值
     * @param valueY 竖向变化的偏移值
     * @param oldValueX 原始的横向偏移值
     * @param oldValueY 原始的竖向偏移值
     */
    void scrollChange(String identifier, int valueX, int valueY, int oldValueX, int oldValueY);

    void setBindingScrollListener(ScrollUpdateListener scrollListener);
}
