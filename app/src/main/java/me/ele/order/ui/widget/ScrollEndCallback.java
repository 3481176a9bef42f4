package me.ele.order.ui.widget;

/**
 * Told when RuleScrollView starts a smooth scroll asked for by smoothScrollTo.
 */
public interface ScrollEndCallback {

    void onScrollStarted();
}
