package com.taobao.android.searchbaseframe.eleshop.childpage.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

/**
 * Acts as a nested scrolling parent that accepts every nested scroll from its descendants, yet
 * consumes none of it and keeps no state.
 */
public class EleInterceptScrollLayout extends FrameLayout implements NestedScrollingParent2 {

    public EleInterceptScrollLayout(@NonNull Context context) {
        super(context);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public EleInterceptScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    /**
     * consumed is left untouched, so the child keeps all of the distance before it scrolls.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * Leftover distance is dropped here, not passed further up, so an overscroll at a list's end
     * moves nothing above.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepting ends the descendant's search for a parent here, so views above this layout
        // never receive these nested scrolls.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }
}
