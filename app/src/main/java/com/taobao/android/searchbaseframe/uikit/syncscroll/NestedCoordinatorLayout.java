/*
 * A CoordinatorLayout that also acts as a nested-scrolling child. Nested scroll events from its
 * descendants are handled by its own behaviors and are also passed up to an outer nested-scrolling
 * parent through a NestedScrollingChildHelper. For start, fling and stop, it combines its own
 * result with the result from the outer parent. For pre-scroll, the outer parent is offered the
 * distance first, and the local pre-scroll runs only when no vertical distance was taken. Upward
 * leftover scroll is withheld from the outer parent while the SyncScrollListManager set through
 * setManager reports that the top has not been reached.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild2 {
    /**
     * Static hook checked at the top of each method other than the constructors. When
     * AndroidInstantRuntime.support accepts it for that method's id, the call goes to ipc$dispatch
     * and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Created in init before any nested-scrolling call. It tracks the outer parent for each scroll
     * type and carries every dispatch call to it.
     */
    private NestedScrollingChildHelper mChildHelper;
    /**
     * Stays null until setManager is called. While it is null, onNestedScroll passes leftovers up
     * unchanged.
     */
    private SyncScrollListManager mManager;

    public NestedCoordinatorLayout(Context context) {
        super(context);
        init();
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119085")) {
            ipChange.ipc$dispatch("119085", new Object[]{this});
            return;
        }
        // The helper must exist before the next line, because setNestedScrollingEnabled writes
        // into it.
        this.mChildHelper = new NestedScrollingChildHelper(this);
        // The helper's startNestedScroll looks for a parent only when nested scrolling is enabled,
        // so without this no event would be relayed upward.
        setNestedScrollingEnabled(true);
        // With splitting off, all pointers of one gesture go to the same child instead of being
        // divided among several children.
        setMotionEventSplittingEnabled(false);
    }

    public void setManager(SyncScrollListManager syncScrollListManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119185")) {
            ipChange.ipc$dispatch("119185", new Object[]{this, syncScrollListManager});
            return;
        }
        this.mManager = syncScrollListManager;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean isNestedScrollingEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119089") ? ((Boolean) ipChange.ipc$dispatch("119089", new Object[]{this})).booleanValue() : this.mChildHelper.isNestedScrollingEnabled();
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void setNestedScrollingEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119192")) {
            ipChange.ipc$dispatch("119192", new Object[]{this, new Boolean(enabled)});
            return;
        }
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean hasNestedScrollingParent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119068") ? ((Boolean) ipChange.ipc$dispatch("119068", new Object[]{this})).booleanValue() : this.mChildHelper.hasNestedScrollingParent();
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public boolean hasNestedScrollingParent(int type) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119078") ? ((Boolean) ipChange.ipc$dispatch("119078", new Object[]{this, new Integer(type)})).booleanValue() : this.mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119155")) {
            return ((Boolean) ipChange.ipc$dispatch("119155", new Object[]{this, child, target, new Integer(axes), new Integer(type)})).booleanValue();
        }
        // Calls super first so the layout's behaviors get to accept the scroll. startNestedScroll
        // sits on the left of the ||, so the outer parent is always asked, even when a behavior
        // has already accepted.
        boolean onStartNestedScroll = super.onStartNestedScroll(child, target, axes, type);
        return startNestedScroll(axes, type) || onStartNestedScroll;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119163")) {
            return ((Boolean) ipChange.ipc$dispatch("119163", new Object[]{this, child, target, new Integer(axes)})).booleanValue();
        }
        boolean onStartNestedScroll = super.onStartNestedScroll(child, target, axes);
        return startNestedScroll(axes) || onStartNestedScroll;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119117")) {
            ipChange.ipc$dispatch("119117", new Object[]{this, target, new Integer(dx), new Integer(dy), consumed, new Integer(type)});
            return;
        }
        // The outer parent gets the first chance at the distance. The four-argument dispatch uses
        // the helper's touch-type path, so the type argument reaches only the super call.
        dispatchNestedPreScroll(dx, dy, consumed, null);
        // consumed[1] is the vertical amount the outer parent took. With dy=30, if the parent took
        // 0, the local behaviors see the full 30. If it took 10, consumed[1] is 10, the local
        // pre-scroll is skipped entirely, and 20 is left for the target.
        if (consumed[1] == 0) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119129")) {
            ipChange.ipc$dispatch("119129", new Object[]{this, target, new Integer(dx), new Integer(dy), consumed});
            return;
        }
        dispatchNestedPreScroll(dx, dy, consumed, null);
        if (consumed[1] == 0) {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119136")) {
            ipChange.ipc$dispatch("119136", new Object[]{this, target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)});
            return;
        }
        // Local behaviors react to the scroll first; only afterwards is the remainder relayed
        // upward.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // A negative dyUnconsumed is leftover upward scroll. For example, -15 becomes 0 when the
        // manager reports isTopReachTop as false, and stays -15 when it reports true. Positive
        // leftovers, or a null manager, pass through unchanged.
        if (dyUnconsumed < 0) {
            SyncScrollListManager syncScrollListManager = this.mManager;
            if (syncScrollListManager != null && !syncScrollListManager.isTopReachTop()) {
                dyUnconsumed = 0;
            }
        }
        // Consumed amounts are always relayed; only the upward leftover may have been zeroed
        // above.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119145")) {
            ipChange.ipc$dispatch("119145", new Object[]{this, target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed)});
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Unlike the typed overload, this path relays leftovers without consulting the manager.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119171")) {
            ipChange.ipc$dispatch("119171", new Object[]{this, target, new Integer(type)});
            return;
        }
        // Local behaviors are stopped before the outer parent, mirroring the order used at start.
        super.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public void onStopNestedScroll(View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119181")) {
            ipChange.ipc$dispatch("119181", new Object[]{this, target});
            return;
        }
        super.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119107")) {
            return ((Boolean) ipChange.ipc$dispatch("119107", new Object[]{this, target, new Float(velocityX), new Float(velocityY)})).booleanValue();
        }
        boolean onNestedPreFling = super.onNestedPreFling(target, velocityX, velocityY);
        // As with start, super runs first and the outer parent is always asked. The fling counts
        // as handled if either side handled it.
        return dispatchNestedPreFling(velocityX, velocityY) || onNestedPreFling;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119095")) {
            return ((Boolean) ipChange.ipc$dispatch("119095", new Object[]{this, target, new Float(velocityX), new Float(velocityY), new Boolean(consumed)})).booleanValue();
        }
        boolean onNestedFling = super.onNestedFling(target, velocityX, velocityY, consumed);
        return dispatchNestedFling(velocityX, velocityY, consumed) || onNestedFling;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        IpChange ipChange = $ipChange;
        // Returns false when nested scrolling is disabled or no ancestor accepts the scroll for
        // this type.
        return AndroidInstantRuntime.support(ipChange, "119197") ? ((Boolean) ipChange.ipc$dispatch("119197", new Object[]{this, new Integer(axes), new Integer(type)})).booleanValue() : this.mChildHelper.startNestedScroll(axes, type);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean startNestedScroll(int axes) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119204") ? ((Boolean) ipChange.ipc$dispatch("119204", new Object[]{this, new Integer(axes)})).booleanValue() : this.mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119211")) {
            ipChange.ipc$dispatch("119211", new Object[]{this});
            return;
        }
        // Ends the touch-type nested scroll with the outer parent and clears the helper's record
        // of that parent.
        this.mChildHelper.stopNestedScroll();
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public void stopNestedScroll(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119216")) {
            ipChange.ipc$dispatch("119216", new Object[]{this, new Integer(type)});
            return;
        }
        this.mChildHelper.stopNestedScroll(type);
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        IpChange ipChange = $ipChange;
        // Returns false when there is no outer parent for this type, so the values are simply
        // dropped.
        return AndroidInstantRuntime.support(ipChange, "119040") ? ((Boolean) ipChange.ipc$dispatch("119040", new Object[]{this, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow, new Integer(type)})).booleanValue() : this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119054") ? ((Boolean) ipChange.ipc$dispatch("119054", new Object[]{this, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow})).booleanValue() : this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override // androidx.core.view.NestedScrollingChild2
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        IpChange ipChange = $ipChange;
        // Any amounts the outer parent takes are written into consumed, which callers above read
        // back.
        return AndroidInstantRuntime.support(ipChange, "119019") ? ((Boolean) ipChange.ipc$dispatch("119019", new Object[]{this, new Integer(dx), new Integer(dy), consumed, offsetInWindow, new Integer(type)})).booleanValue() : this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119003") ? ((Boolean) ipChange.ipc$dispatch("119003", new Object[]{this, new Integer(dx), new Integer(dy), consumed, offsetInWindow})).booleanValue() : this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118990") ? ((Boolean) ipChange.ipc$dispatch("118990", new Object[]{this, new Float(velocityX), new Float(velocityY)})).booleanValue() : this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118961") ? ((Boolean) ipChange.ipc$dispatch("118961", new Object[]{this, new Float(velocityX), new Float(velocityY), new Boolean(consumed)})).booleanValue() : this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118940")) {
            return ((Boolean) ipChange.ipc$dispatch("118940", new Object[]{this, new Integer(direction)})).booleanValue();
        }
        // Only upward checks (negative direction) on a non-empty layout get special handling.
        // Downward checks and empty layouts fall through to the default.
        if (direction < 0 && getChildCount() != 0) {
            View childAt = getChildAt(0);
            // A first child shifted above the layout's top, for example getTop() = -40, can still
            // be scrolled back down into view, so upward scrolling is reported as possible.
            if (childAt.getTop() < 0) {
                return true;
            }
            // Only the child at index 0 is consulted; any further children are ignored here.
            return childAt.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }
}
