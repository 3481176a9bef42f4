package me.ele.order.ui.widget;

/**
 * Told of RuleScrollView scroll changes, and when a scroll has come to rest after the finger
 * lifted.
 */
public interface ScrollListener {

    void onScrollChanged(int scrollY);

    void onScrollStopped(int scrollY);
}
