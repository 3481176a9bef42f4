/*
 * Makes a CoordinatorLayout that is also a nested-scrolling child, so scroll it receives from
 * inner views is shared between its own behaviors and an outer nested-scrolling parent. Every
 * NestedScrollingChild2 method forwards to one NestedScrollingChildHelper. On pre-scroll the outer
 * parent gets first claim and the behaviors get the rest; on scroll the behaviors go first and any
 * leftover is sent outward once. Starting and stopping are chained outward too, and for flings the
 * behaviors are consulted before the outer parent.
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

public class ChoiceShopMenuLayout extends CoordinatorLayout implements NestedScrollingChild2 {

    /**
     * Tracks the outer nested-scrolling parent and the enabled state for every delegating method
     * below.
     */
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Set by each dispatchNestedScroll overload and reset at the start of onNestedScroll, so that
     * method knows whether a behavior already forwarded the scroll outward.
     */
    private boolean nestedScrollDispatched;

    public ChoiceShopMenuLayout(Context context) {
        this(context, null);
    }

    public ChoiceShopMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceShopMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedHelper = new NestedScrollingChildHelper(this);
        // Must come after creating nestedHelper, since the override writes to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return nestedHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return nestedHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2) int[] offsetInWindow) {
        nestedScrollDispatched = true;
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        nestedScrollDispatched = true;
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(2) int[] consumed, @Nullable @Size(2) int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // The outer scroll starts only when a behavior accepted the inner one; with none accepted,
        // startNestedScroll is skipped and false is returned.
        return super.onStartNestedScroll(child, target, axes, type) && startNestedScroll(axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);

        // Stops this layout's own outward scroll of the same type after its behaviors have been
        // told.
        stopNestedScroll(type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A behavior such as ChoiceShopBannerBehavior may call dispatchNestedScroll on this layout
        // while super runs; the flag then keeps the leftover from being sent outward a second
        // time.
        nestedScrollDispatched = false;
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        if (!nestedScrollDispatched) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        final int[] parentConsumed = new int[2];
        // e.g. dy 50 with the outer parent taking 20 leaves 30 for the behaviors; if they take all
        // 30, consumed[1] ends at 50.
        dispatchNestedPreScroll(dx, dy, parentConsumed, null, type);
        super.onNestedPreScroll(target, dx - parentConsumed[0], dy - parentConsumed[1], consumed, type);

        // super fills consumed with the behaviors' share only, so the parent's share is added
        // afterwards.
        consumed[0] += parentConsumed[0];
        consumed[1] += parentConsumed[1];
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Behaviors get the fling first; the outer parent is asked only when none of them handled
        // it.
        return super.onNestedFling(target, velocityX, velocityY, consumed) || dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY) || dispatchNestedPreFling(velocityX, velocityY);
    }
}
