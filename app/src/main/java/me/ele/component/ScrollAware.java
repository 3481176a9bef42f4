/*
 * Lets a view report its current and previous scroll offsets to a callback.
 */
package me.ele.component;

/**
 * 滚动距离监听
 *
 */
public interface ScrollAware {

    void setScrollChangedCallback(ScrollChangedCallback2 callback);

    interface ScrollChangedCallback2 {

        void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY);

    }

}
