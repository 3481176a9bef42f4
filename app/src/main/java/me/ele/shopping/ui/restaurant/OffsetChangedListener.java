package me.ele.shopping.ui.restaurant;

import android.support.design.widget.AppBarLayout;

/**
 * Keeps AutoAnimateOffsetBehavior.currentOffset at the app bar's current vertical offset.
 */
final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private final AutoAnimateOffsetBehavior behavior;

    OffsetChangedListener(AutoAnimateOffsetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        behavior.currentOffset = verticalOffset;
    }
}
