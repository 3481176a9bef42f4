/*
 * A CoordinatorLayout that also acts as a nested-scrolling child, so that scroll reported by its
 * descendants can be passed on to an outer nested-scrolling parent. Every NestedScrollingChild2
 * method delegates to a NestedScrollingChildHelper. Incoming pre-scroll goes to the outer parent
 * first and the remainder to this layout's behaviors. Incoming scroll, fling and pre-fling go to
 * the behaviors first and are sent outward only when the behaviors did not already do so or did
 * not consume them.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 处理NestedScroll事件的分发.
 */
public class ChoiceShopMenuLayout extends CoordinatorLayout implements NestedScrollingChild2 {

    /**
     * Holds this view's state as a nested-scrolling child. It is created before
     * setNestedScrollingEnabled is called, because that override reads it.
     */
    private NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Set by each dispatchNestedScroll overload and cleared at the start of onNestedScroll, so
     * after super returns it shows whether a behavior already sent the scroll outward.
     */
    private boolean dispatchedNestedScroll;

    public ChoiceShopMenuLayout(Context context) {
        this(context, null);
    }

    public ChoiceShopMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceShopMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        nestedScrollHelper = new NestedScrollingChildHelper(this);
        // Enabled by default, so forwarding works without extra setup.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return nestedScrollHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedScrollHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return nestedScrollHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable @Size(2L) int[] offsetInWindow) {
        // Records that the scroll went outward, for the check in onNestedScroll.
        dispatchedNestedScroll = true;
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        dispatchedNestedScroll = true;
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(2L) int[] consumed, @Nullable @Size(2L) int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // This layout joins the outer chain only if one of its behaviors accepted the scroll,
        // because && skips startNestedScroll otherwise.
        return super.onStartNestedScroll(child, target, axes, type) && startNestedScroll(axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        // Ends the outer nested scroll of the same type when the inner one stops.
        stopNestedScroll(type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Cleared before super, so a behavior that calls dispatchNestedScroll during super sets
        // it. The same deltas are then forwarded only if none did, which avoids sending them
        // twice.
        dispatchedNestedScroll = false;
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (!dispatchedNestedScroll) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // The outer parent gets the first chance. For example, dy 30 with the parent consuming 10
        // leaves 20 for the behaviors, and consumed reports 10 plus whatever the behaviors took.
        final int[] parentConsumed = new int[2];
        dispatchNestedPreScroll(dx, dy, parentConsumed, null, type);
        super.onNestedPreScroll(target, dx - parentConsumed[0], dy - parentConsumed[1], consumed, type);
        consumed[0] += parentConsumed[0];
        consumed[1] += parentConsumed[1];
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Because || short-circuits, the fling goes outward only when super did not consume it.
        return super.onNestedFling(target, velocityX, velocityY, consumed) ||
                dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Pre-fling is likewise sent outward only if no behavior claimed it.
        return super.onNestedPreFling(target, velocityX, velocityY) ||
                dispatchNestedPreFling(velocityX, velocityY);
    }
}
