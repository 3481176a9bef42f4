package me.ele.shopping.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;

/**
 * Lets the app bar of an AutoAnimateOffsetBehavior always be dragged directly.
 */
final class OffsetDragCallback extends AppBarLayout.Behavior.DragCallback {

    OffsetDragCallback(AutoAnimateOffsetBehavior behavior) {
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
