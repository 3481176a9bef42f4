package me.ele.star.common.waimaihostutils.widget;

/**
 * Receives scroll Y with first-scroll and dragging flags, plus the start and end of each touch
 * gesture.
 */
public abstract interface ObservableScrollViewCallbacks {
    public abstract void onScrollChanged(int paramInt, boolean paramBoolean1, boolean paramBoolean2);
    public abstract void onDownMotionEvent();
    public abstract void onUpOrCancelMotionEvent(ScrollState paramScrollState);
}
