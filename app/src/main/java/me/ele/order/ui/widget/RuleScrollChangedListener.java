package me.ele.order.ui.widget;

import android.view.ViewTreeObserver;

/**
 * Forwards every scroll change of the view tree to the RuleScrollView's scroll listener.
 */
final class RuleScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final RuleScrollView view;

    RuleScrollChangedListener(RuleScrollView view) {
        this.view = view;
    }

    @Override
    public void onScrollChanged() {
        if (view.scrollListener != null) {
            view.scrollListener.onScrollChanged(view.getScrollY());
        }
    }
}
