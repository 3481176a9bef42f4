package com.lorrezo.android.mist.flex.node.scroll;

/**
 * A node that scrolls its content: the current offsets, in template units.
 */
public interface IScrollOffset {

    float getScrollTop();

    float getScrollLeft();
}
