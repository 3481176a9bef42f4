/*
 * Turns drags on the child into nested-scroll events that the child dispatches to its
 * nested-scrolling parents, and turns a fast release into a fling. The fling is driven by a
 * Scroller on animation frames and dispatched as non-touch scrolling. onInterceptTouchEvent
 * creates the NestedScrollingChildHelper for the child and reads the touch slop and fling limits.
 * Until the helper exists, every start and dispatch call returns false. onInterceptTouchEvent and
 * onTouchEvent share pointer, last-y, drag and VelocityTracker state. Nested scrolls that this
 * behavior accepts are recorded in a NestedScrollDelegate.
 */
package me.ele.shopping.ui.shop.choice.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;

public class NestedScrollBehavior<V extends View> extends ViewOffsetBehavior<V> implements NestedScrollingChild2, NestedScrollStoppable {
    public final static String TAG = "NestedScrollBehavior";
    public final static int INVALID_POINTER_ID = -1;


    /**
     * Holds -1 when no gesture is being followed. It is set from pointer 0 on ACTION_DOWN and
     * cleared on UP or CANCEL.
     */
    public int activePointerId = INVALID_POINTER_ID;
    /**
     * -1 means the value has not been read yet; the first intercepted event loads it from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public boolean isBeingDragged;
    /**
     * The y of the last event used for a delta. It is moved whenever the parent shifts in the
     * window, so the next delta leaves out that shift.
     */
    public int lastMotionY;

    public NestedScrollingChildHelper childHelper;
    public NestedScrollDelegate tracker = new NestedScrollDelegate(this);

    public int minimumFlingVelocity;
    public int maximumFlingVelocity;
    public VelocityTracker velocityTracker;

    public FlingRunnable flingRunnable;

    /**
     * The total window shift of the parent during the current gesture. It is reapplied to each
     * copied event so the VelocityTracker sees positions in one fixed frame.
     */
    public int nestedYOffset;

    /**
     * Scratch arrays reused on every move and fling frame. scrollConsumed receives what parents
     * took in pre-scroll; windowOffset holds window positions read before and after a dispatch.
     */
    public final int[] scrollConsumed = new int[2];
    public final int[] windowOffset = new int[2];

    /**
     * Starts false, so touches are ignored until setNestedScrollingEnabled(true) is called.
     */
    public boolean scrollingEnabled;

    public NestedScrollBehavior() {
        InstantFixClassMap.get(3710, 18452);
    }

    public NestedScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(3710, 18453);
    }

    private void ensureChildHelper(V view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18454);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18454, this, view);
            return;
        }

        // The helper is bound to the first view passed in and is never rebuilt. The flag stored
        // earlier is pushed into it, because setNestedScrollingEnabled could only store the flag
        // while the helper was missing.
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(view);
            setNestedScrollingEnabled(scrollingEnabled);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean nestedScrollingEnabled) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18455);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18455, this, new Boolean(nestedScrollingEnabled));
            return;
        }

        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(nestedScrollingEnabled);
        }
        // Stored even when there is no helper yet, so ensureChildHelper can apply it later. Until
        // then isNestedScrollingEnabled reads this field.
        this.scrollingEnabled = nestedScrollingEnabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18456);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18456, this);
        }

        return childHelper != null ? childHelper.isNestedScrollingEnabled() : scrollingEnabled;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18457);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18457, this, new Integer(axes));
        }

        boolean started = false;
        if (childHelper != null) {
            started = childHelper.startNestedScroll(axes);
        }
        // Stays false without a helper. In that case no parent is ever found and the dispatch
        // methods below do nothing.
        return started;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18458);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18458, this, new Integer(axes), new Integer(type));
        }

        boolean started = false;
        if (childHelper != null) {
            started = childHelper.startNestedScroll(axes, type);
        }
        return started;
    }

    @Override
    public void stopNestedScroll() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18459);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18459, this);
            return;
        }

        if (childHelper != null) {
            childHelper.stopNestedScroll();
        }
        // The no-argument form calls tracker.stopFirstNestedScroll(), not tracker.stopNestedScroll2(type).
        tracker.stopFirstNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18460);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18460, this, new Integer(type));
            return;
        }

        if (childHelper != null) {
            childHelper.stopNestedScroll(type);
        }
        // Both touch and non-touch stops reach the delegate, including the stop sent when a fling
        // runs out.
        tracker.stopNestedScroll2(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18461);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18461, this);
        }

        return childHelper != null && childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18462);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18462, this, new Integer(type));
        }

        return childHelper != null && childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18463);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18463, this, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow);
        }

        // Each dispatch method here and below returns false while the helper is missing, which
        // callers treat as "no parent acted".
        return childHelper != null && childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18464);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18464, this, new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow, new Integer(type));
        }

        return childHelper != null && childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18465);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18465, this, new Integer(dx), new Integer(dy), consumed, offsetInWindow);
        }

        return childHelper != null && childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18466);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18466, this, new Integer(dx), new Integer(dy), consumed, offsetInWindow, new Integer(type));
        }

        return childHelper != null && childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18467);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18467, this, new Float(velocityX), new Float(velocityY), new Boolean(consumed));
        }

        return childHelper != null && childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18468);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18468, this, new Float(velocityX), new Float(velocityY));
        }

        return childHelper != null && childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @CallSuper
    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18469);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18469, this, coordinatorLayout, child, directTargetChild, target, new Integer(axes), new Integer(type));
            return;
        }

        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        // Marked CallSuper so that subclasses keep informing the delegate; dropping super here or
        // in onStopNestedScroll would leave it holding stale start and stop state.
        tracker.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @CallSuper
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18470);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18470, this, coordinatorLayout, child, target, new Integer(type));
            return;
        }

        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        tracker.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    private void fling(CoordinatorLayout coordinatorLayout, V child, int velocityY) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18471);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(18471, this, coordinatorLayout, child, new Integer(velocityY));
            return;
        }

        // Parents may take the whole fling in pre-fling. Otherwise the fling is reported as not
        // consumed here, a non-touch nested scroll is opened, and the one reusable FlingRunnable,
        // bound to the first child, plays it out.
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, false);
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);

            if (flingRunnable == null) {
                flingRunnable = new FlingRunnable(child);
            }
            flingRunnable.start(0, velocityY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18472);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18472, this, parent, child, ev);
        }

        ensureChildHelper(child);
        // Runs on the first intercepted event only, since touchSlop then stops being negative.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
            ViewConfiguration conf = ViewConfiguration.get(parent.getContext());
            minimumFlingVelocity = conf.getScaledMinimumFlingVelocity();
            maximumFlingVelocity = conf.getScaledMaximumFlingVelocity();
        }

        if (!isNestedScrollingEnabled()) {
            return false;
        }

        final int action = ev.getAction();
        // Once a drag is recognized, every further MOVE is claimed at once, skipping the slop
        // check and the velocity tracking below.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        // Masking removes the pointer-index bits. Secondary pointer down and up events match no
        // case and only reach the velocity tracker.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == INVALID_POINTER_ID) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                // The distance is measured from the DOWN point, in either direction. With slop 8
                // and a DOWN at y 100, a MOVE to 109 gives 9 > 8, starts the drag and resets the
                // window-shift total.
                final int yDiff = Math.abs(y - lastMotionY);
                if (yDiff > touchSlop) {
                    isBeingDragged = true;
                    lastMotionY = y;
                    nestedYOffset = 0;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                isBeingDragged = false;
                final int x = (int) ev.getX();

                // A DOWN outside the child leaves the old pointer id in place and starts no nested
                // scroll.
                if (!parent.isPointInChildBounds(child, x, y)) {
                    break;
                }

                lastMotionY = y;
                activePointerId = ev.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                // Cleanup on UP or CANCEL closes the touch nested scroll opened on DOWN.
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        // Events are intercepted only after a drag is recognized, so taps and short moves still
        // reach the child's own views.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3710, 18473);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(18473, this, parent, child, ev);
        }

        if (!isNestedScrollingEnabled()) {
            return false;
        }

        // The copy is what the VelocityTracker gets, shifted by the gesture's window movement. The
        // unshifted ev is still used for positions and deltas.
        final MotionEvent trackedEvent = MotionEvent.obtain(ev);
        final int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }

        trackedEvent.offsetLocation(0, nestedYOffset);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                final int x = (int) ev.getX();
                if (!parent.isPointInChildBounds(child, x, y)) {
                    // Returning false on DOWN tells CoordinatorLayout not to send this behavior
                    // the rest of the gesture.
                    return false;
                }
                if (flingRunnable != null) {
                    // A touch inside the child halts any fling still running.
                    flingRunnable.stop();
                }

                lastMotionY = y;
                activePointerId = ev.getPointerId(0);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                // Positive when the finger moves up. The first move past the slop gives up the
                // slop amount so content does not jump; with slop 8, lastMotionY 100 and y 90,
                // deltaY 10 becomes 2.
                int deltaY = lastMotionY - y;
                if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                    isBeingDragged = true;
                    deltaY = deltaY > 0 ? deltaY - touchSlop : deltaY + touchSlop;
                }
                if (isBeingDragged) {
                    lastMotionY = y;

                    parent.getLocationInWindow(windowOffset);
                    final int initialWindowOffsetX = windowOffset[0];
                    final int initialWindowOffsetY = windowOffset[1];

                    // Parents get the whole delta first, and the part they report in
                    // scrollConsumed[1] is removed. Because offsetInWindow is null, the parent's
                    // window shift is measured by reading its location before and after. For
                    // example, a shift of -5 raises lastMotionY by 5 so the next delta does not
                    // count that move again.
                    if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, null, ViewCompat.TYPE_TOUCH)) {
                        parent.getLocationInWindow(windowOffset);
                        windowOffset[0] -= initialWindowOffsetX;
                        windowOffset[1] -= initialWindowOffsetY;
                        deltaY -= scrollConsumed[1];
                        lastMotionY -= windowOffset[1];
                        trackedEvent.offsetLocation(0, windowOffset[1]);
                        nestedYOffset += windowOffset[1];
                    }

                    parent.getLocationInWindow(windowOffset);
                    final int initialWindowOffsetX2 = windowOffset[0];
                    final int initialWindowOffsetY2 = windowOffset[1];

                    // Nothing is consumed here, so whatever the parents left in pre-scroll is
                    // offered again as unconsumed distance. The window shift is handled the same
                    // way as in pre-scroll.
                    if (dispatchNestedScroll(0, 0, 0, deltaY, null, ViewCompat.TYPE_TOUCH)) {
                        parent.getLocationInWindow(windowOffset);
                        windowOffset[0] -= initialWindowOffsetX2;
                        windowOffset[1] -= initialWindowOffsetY2;
                        lastMotionY -= windowOffset[1];
                        trackedEvent.offsetLocation(0, windowOffset[1]);
                        nestedYOffset += windowOffset[1];
                    }

                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocity is in pixels per second, capped at the system maximum. Its sign is
                    // opposite to deltaY, so it is negated for fling; an upward swipe of -3000
                    // px/s becomes a fling of +3000.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    final int velocityY = (int) velocityTracker.getYVelocity(activePointerId);

                    if (Math.abs(velocityY) > minimumFlingVelocity) {
                        fling(parent, child, -velocityY);
                    }
                }
                // purposely skip break
            case MotionEvent.ACTION_CANCEL:
                // Reached on CANCEL and, by fall-through, on UP. The tracker is recycled here, so
                // the addMovement below adds nothing for these actions.
                isBeingDragged = false;
                activePointerId = INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(trackedEvent);
        }
        trackedEvent.recycle();
        // While enabled, every event that gets past the early returns is claimed.
        return true;
    }

    public class FlingRunnable implements Runnable {
        public int lastFlingY;
        public View targetView;
        public Scroller scroller;

        public FlingRunnable(View view) {
            InstantFixClassMap.get(3709, 18447);
            this.targetView = view;
            this.scroller = new Scroller(view.getContext());
        }

        /**
         * The Scroller starts at y 0 with no bounds, so the fling lasts until its velocity decays.
         * Each frame only the change since lastFlingY is dispatched.
         */
        public void start(int velocityX, int velocityY) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3709, 18448);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(18448, this, new Integer(velocityX), new Integer(velocityY));
                return;
            }

            lastFlingY = 0;
            scroller.fling(0, 0, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

            scheduleNext();
        }

        public void stop() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3709, 18449);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(18449, this);
                return;
            }

            targetView.removeCallbacks(this);
            scroller.abortAnimation();
        }

        public void scheduleNext() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3709, 18450);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(18450, this);
                return;
            }

            targetView.removeCallbacks(this);
            // Removing the callback first means at most one post of this runnable is pending at a
            // time.
            ViewCompat.postOnAnimation(targetView, this);
        }

        @Override
        public void run() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3709, 18451);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(18451, this);
                return;
            }

            if (scroller.computeScrollOffset()) {
                final int y = scroller.getCurrY();

                // The change since the previous frame; for example, getCurrY 40 after 25 gives 15.
                // If parents then consume 10 in pre-scroll, the remaining 5 is dispatched as
                // unconsumed.
                int scrollY = y - lastFlingY;
                if (dispatchNestedPreScroll(0, scrollY, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)) {
                    scrollY -= scrollConsumed[1];
                }

                if (scrollY != 0) {
                    dispatchNestedScroll(0, 0, 0, scrollY, null, ViewCompat.TYPE_NON_TOUCH);
                }

                lastFlingY = y;
                scheduleNext();
            } else {
                // When the Scroller finishes, the non-touch nested scroll opened in fling is
                // closed, which also reaches the delegate.
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
