/*
 * A CoordinatorLayout behavior that links one scroll area, identified by mAreaType, to a shared
 * SyncScrollListManager. A touch down stops all nested and regular scrolling in the manager, and
 * every move stops all nested scrolls. Vertical pre-scroll and scroll amounts are handed to the
 * manager's arbiter under the area type; scroll amounts are passed only when the target lies
 * inside the attached view. For area type 0, when a nested scroll ends with a target other than
 * the view itself, the view's own nested scroll is stopped and a flag is set so the next move
 * restarts it.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SyncScrollBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String LOG_TAG = "SyncScrollBehavior";
    private static transient IpChange $ipChange;
    /**
     * Passed to the arbiter with every delta. The value 0 also turns on the stop-and-restart
     * handling.
     */
    private int mAreaType;
    private final SyncScrollListManager mManager;
    /**
     * Set in onStopNestedScroll for area 0, and cleared after the next move event restarts the
     * nested scroll.
     */
    private boolean mNestedScrollStopFix = false;

    public SyncScrollBehavior(SyncScrollListManager syncScrollListManager, int areaType) {
        this.mManager = syncScrollListManager;
        this.mAreaType = areaType;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118926")) {
            return ((Boolean) ipChange.ipc$dispatch("118926", new Object[]{this, coordinatorLayout, view, motionEvent})).booleanValue();
        }
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Any other action does nothing here.
        if (actionMasked != 0) {
            if (actionMasked == 2) {
                // restart the nested scroll that was stopped in onStopNestedScroll
                if (this.mAreaType == 0 && this.mNestedScrollStopFix && (view instanceof NestedScrollingChild2)) {
                    ((NestedScrollingChild2) view).startNestedScroll(2, 0);
                    // Cleared so that only the first move after a stop triggers the restart.
                    this.mNestedScrollStopFix = false;
                }
                this.mManager.stopAllNestedScroll();
            }
        } else {
            // A fresh touch halts every list's nested and regular scrolling, so no leftover fling
            // fights the new gesture.
            this.mManager.stopAllNestedScroll();
            this.mManager.stopAllScroll();
        }
        // The behavior never intercepts; it only reacts to touches on their way to the children.
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118933")) {
            ipChange.ipc$dispatch("118933", new Object[]{this, coordinatorLayout, child, target, new Integer(dx), new Integer(dy), consumed, new Integer(type)});
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The arbiter receives the same consumed array, so any amount it records there is seen by
        // the caller as already used.
        this.mManager.getArbiter().onPreAreaScroll(this.mAreaType, dy, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118956")) {
            ipChange.ipc$dispatch("118956", new Object[]{this, coordinatorLayout, child, target, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), new Integer(type)});
        } else if (checkBelongTo(child, target, coordinatorLayout)) {
            this.mManager.getArbiter().onAreaScroll(this.mAreaType, dyConsumed, dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118989")) {
            ipChange.ipc$dispatch("118989", new Object[]{this, coordinatorLayout, child, target, new Integer(type)});
            return;
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // The condition holds only when the scroll came from a descendant rather than from the
        // attached view itself.
        if (this.mAreaType == 0 && target != child && (child instanceof NestedScrollingChild2)) {
            ((NestedScrollingChild2) child).stopNestedScroll(type);
            this.mNestedScrollStopFix = true;
        }
    }

    /**
     * Returns whether {@code view} is {@code ancestor} or lies inside it, searching up no further than {@code boundary}.
     */
    public boolean checkBelongTo(View ancestor, View view, View boundary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118908")) {
            return ((Boolean) ipChange.ipc$dispatch("118908", new Object[]{this, ancestor, view, boundary})).booleanValue();
        } else if (view == ancestor) {
            return true;
        } else {
            while (true) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    if (parent == ancestor) {
                        return true;
                    }
                    // The walk stops at the boundary, so an ancestor placed above it is never
                    // matched.
                    if (parent == boundary) {
                        return false;
                    }
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        // A parent that is not a View, such as the window root, ends the walk
                        // without a match.
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        IpChange ipChange = $ipChange;
        // Accepts only when the scroll comes from within the view this behavior is attached to,
        // whatever the axes. Scrolls from sibling areas are not handled by this behavior.
        return AndroidInstantRuntime.support(ipChange, "118973") ? ((Boolean) ipChange.ipc$dispatch("118973", new Object[]{this, coordinatorLayout, child, directTargetChild, target, new Integer(axes), new Integer(type)})).booleanValue() : child == directTargetChild;
    }
}
