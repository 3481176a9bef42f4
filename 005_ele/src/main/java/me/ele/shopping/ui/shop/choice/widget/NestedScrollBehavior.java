/*
 * Lets a CoordinatorLayout child that cannot scroll by itself act as a vertical nested-scrolling
 * child. Drags on the child become nested pre-scroll and scroll dispatches to its parent. A
 * release faster than the minimum fling velocity continues as a non-touch nested scroll driven
 * frame by frame by the inner Flinger. The NestedScrollingChildHelper and the touch-slop and fling
 * limits are only set up in onInterceptTouchEvent; before that, startNestedScroll and every
 * dispatch call return false. onInterceptTouchEvent and onTouchEvent share lastMotionY,
 * activePointerId, isBeingDragged and the velocity tracker. Stop calls and accepted or stopped
 * nested scrolls from descendants are also forwarded to a NestedScrollDelegate.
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

import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;

public class NestedScrollBehavior<V extends View> extends ViewOffsetBehavior<V> implements NestedScrollingChild2, NestedScrollStoppable {
    private static final String TAG = "NestedScrollBehavior";
    private static final int INVALID_POINTER_ID = -1;
    private int lastMotionY;
    private NestedScrollingChildHelper childHelper;
    private boolean nestedScrollingEnabled;
    /**
     * Total vertical shift of the layout's window position caused by the parent during the current
     * drag; each copied event is moved by it so the velocity tracker sees steady coordinates.
     */
    private int nestedYOffset;
    private boolean isBeingDragged;
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * -1 marks the ViewConfiguration values as not yet read; touch slop and both fling limits are
     * loaded together on the first intercepted event.
     */
    private int touchSlop = -1;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Reused output arrays: scrollConsumed receives what the parent consumed, scrollOffset holds
     * window locations and then their before/after differences.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private VelocityTracker velocityTracker;
    private Flinger flinger;
    private NestedScrollDelegate delegate = new NestedScrollDelegate(this);

    public NestedScrollBehavior() {
    }

    public NestedScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the helper once and then applies the flag stored earlier, so a
     * setNestedScrollingEnabled call made before any touch still takes effect.
     */
    private void ensureChildHelper(V child) {
        if (this.childHelper == null) {
            this.childHelper = new NestedScrollingChildHelper(child);
            setNestedScrollingEnabled(this.nestedScrollingEnabled);
        }

    }

    /**
     * The flag is stored even without a helper so ensureChildHelper can apply it later.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.childHelper != null) {
            this.childHelper.setNestedScrollingEnabled(enabled);
        }

        this.nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return this.childHelper != null ? this.childHelper.isNestedScrollingEnabled() : this.nestedScrollingEnabled;
    }

    /**
     * Like every start and dispatch wrapper below, returns false while no helper exists.
     */
    public boolean startNestedScroll(int axes) {
        return this.childHelper != null ? this.childHelper.startNestedScroll(axes) : false;
    }

    public boolean startNestedScroll(int axes, int type) {
        return this.childHelper != null ? this.childHelper.startNestedScroll(axes, type) : false;
    }

    /**
     * Besides ending the helper's nested scroll, informs the delegate; the typed variant does the
     * same through stopNestedScroll2.
     */
    public void stopNestedScroll() {
        if (this.childHelper != null) {
            this.childHelper.stopNestedScroll();
        }

        delegate.stopFirstNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        if (this.childHelper != null) {
            this.childHelper.stopNestedScroll(type);
        }
        delegate.stopNestedScroll2(type);
    }

    public boolean hasNestedScrollingParent() {
        return this.childHelper != null ? this.childHelper.hasNestedScrollingParent() : false;
    }

    public boolean hasNestedScrollingParent(int type) {
        return this.childHelper != null ? this.childHelper.hasNestedScrollingParent(type) : false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return this.childHelper != null ? this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow) : false;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return this.childHelper != null ? this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type) : false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return this.childHelper != null ? this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) : false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.childHelper != null ? this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type) : false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper != null ? this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed) : false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper != null ? this.childHelper.dispatchNestedPreFling(velocityX, velocityY) : false;
    }

    /**
     * Marked CallSuper, so subclasses must call through; the delegate is told after the superclass
     * has handled the accepted scroll.
     */
    @Override
    @CallSuper
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        delegate.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    @CallSuper
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        delegate.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    /**
     * Offers the fling to the parent first. Only if the pre-fling is not consumed does it report
     * the fling, open a non-touch nested scroll and start the Flinger. The velocity arrives
     * negated, so a positive value means the finger moved up, the same sign convention as deltaY
     * in onTouchEvent.
     */
    private void flingAndDispatch(CoordinatorLayout coordinatorLayout, V child, int velocityY) {
        if (!dispatchNestedPreFling(0, velocityY)) {
            dispatchNestedFling(0, velocityY, false);
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
            if (null == flinger) {
                flinger = new Flinger(child);
            }
            flinger.fling(0, velocityY);
        }
    }

    /**
     * Returns true once a move passes the touch slop and for every move after that while dragging.
     * A down inside the child starts a touch nested scroll, and up or cancel ends it.
     */
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        this.ensureChildHelper(child);
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
            ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        boolean handled = false;
        if (isNestedScrollingEnabled()) {
            int actionMasked = ev.getAction();
            // Unmasked getAction equals ACTION_MOVE only for a plain move, so a move during an
            // active drag is claimed at once without further tracking.
            if ((actionMasked == MotionEvent.ACTION_MOVE && this.isBeingDragged)) {
                handled = true;
            } else {
                switch (actionMasked & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        this.isBeingDragged = false;
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();
                        // A down outside the child starts no nested scroll and records no pointer.
                        if (parent.isPointInChildBounds(child, x, y)) {
                            this.lastMotionY = y;
                            this.activePointerId = ev.getPointerId(0);
                            if (null == velocityTracker) {
                                velocityTracker = VelocityTracker.obtain();
                            }
                            this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int activePointerId = this.activePointerId;
                        if (activePointerId != INVALID_POINTER_ID) {
                            int pointerIndex = ev.findPointerIndex(activePointerId);
                            if (pointerIndex != -1) {
                                int currentY = (int) ev.getY(pointerIndex);
                                // Example: touchSlop 8 and lastMotionY 100; a move to y 109 starts
                                // dragging and rebases lastMotionY to 109, so onTouchEvent
                                // measures from there with nestedYOffset back at 0.
                                if (Math.abs(currentY - this.lastMotionY) > this.touchSlop) {
                                    this.isBeingDragged = true;
                                    this.lastMotionY = currentY;
                                    nestedYOffset = 0;
                                }
                            } else {
                                Log.e(TAG, "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        this.isBeingDragged = false;
                        this.activePointerId = INVALID_POINTER_ID;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        this.stopNestedScroll(ViewCompat.TYPE_TOUCH);
                }

                // After up or cancel the tracker has just been released, so only down and move
                // events are recorded here.
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                // A plain down returns false, so the child still receives taps.
                handled = this.isBeingDragged;
            }
        }

        return handled;
    }

    /**
     * Consumes events while nested scrolling is enabled, except a down outside the child or a move
     * whose tracked pointer is absent. Moves are dispatched as a pre-scroll and then a scroll. Up
     * computes the release velocity and may start a fling. Up and cancel both reset the drag
     * state.
     */
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent ev) {
        boolean handled = false;
        if (isNestedScrollingEnabled()) {
            handled = true;
            // A copy shifted by nestedYOffset feeds the velocity tracker, so layout movement
            // caused by the parent's scrolling does not distort the measured velocity.
            MotionEvent swappedEvent = MotionEvent.obtain(ev);

            int x;
            int y;
            final int actionMasked = ev.getActionMasked();
            // A new gesture starts with no accumulated offset.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                nestedYOffset = 0;
            }
            swappedEvent.offsetLocation(0, nestedYOffset);
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) ev.getX();
                    y = (int) ev.getY();
                    if (coordinatorLayout.isPointInChildBounds(child, x, y)) {
                        // Touching down stops a running fling so the finger takes over.
                        if (null != flinger) {
                            flinger.stop();
                        }
                        this.lastMotionY = y;
                        this.activePointerId = ev.getPointerId(0);
                        if (null == velocityTracker) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    // If the tracked pointer is not part of this event, the move is left
                    // unhandled.
                    if (activePointerIndex == -1) {
                        return false;
                    }

                    final int y2 = (int) ev.getY(activePointerIndex);
                    int deltaY = lastMotionY - y2;

                    // The first move past the slop has the slop removed so the content does not
                    // jump: with touchSlop 8 and deltaY 12, only 4 pixels are dispatched.
                    if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                        isBeingDragged = true;
                        if (deltaY > 0) {
                            deltaY -= touchSlop;
                        } else {
                            deltaY += touchSlop;
                        }
                    }
                    if (isBeingDragged) {
                        // Scroll to follow the motion event
                        lastMotionY = y2;
                        // The window location is read before and after each dispatch. If the
                        // parent moved the layout by d pixels, lastMotionY shifts by -d so the
                        // next delta counts only finger motion, and nestedYOffset accumulates d;
                        // for example, a move up of 5 gives d -5 and raises lastMotionY by 5.
                        coordinatorLayout.getLocationInWindow(scrollOffset);
                        int offsetStartX = scrollOffset[0];
                        int offsetStartY = scrollOffset[1];
                        // The parent may consume part of deltaY first; only the remainder, deltaY
                        // minus scrollConsumed[1], continues to the next dispatch.
                        if (this.dispatchNestedPreScroll(0, deltaY, this.scrollConsumed, null, ViewCompat.TYPE_TOUCH)) {
                            coordinatorLayout.getLocationInWindow(scrollOffset);
                            scrollOffset[0] = scrollOffset[0] - offsetStartX;
                            scrollOffset[1] = scrollOffset[1] - offsetStartY;
                            deltaY -= scrollConsumed[1];
                            lastMotionY -= scrollOffset[1];
                            swappedEvent.offsetLocation(0, scrollOffset[1]);
                            nestedYOffset += scrollOffset[1];
                        }
                        coordinatorLayout.getLocationInWindow(scrollOffset);
                        int oldX = scrollOffset[0];
                        int oldY = scrollOffset[1];
                        // This view scrolls nothing itself, so the whole remainder is reported as
                        // unconsumed with dyConsumed 0, letting the parent scroll by it.
                        if (this.dispatchNestedScroll(0, 0, 0, deltaY, null, ViewCompat.TYPE_TOUCH)) {
                            coordinatorLayout.getLocationInWindow(scrollOffset);
                            scrollOffset[0] = scrollOffset[0] - oldX;
                            scrollOffset[1] = scrollOffset[1] - oldY;
                            lastMotionY -= scrollOffset[1];
                            swappedEvent.offsetLocation(0, scrollOffset[1]);
                            nestedYOffset += scrollOffset[1];
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // The up event is added first so the final motion counts; velocity is in
                        // pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                        // Example: with minFlingVelocity 50, a release at -800 px/s (finger moving
                        // up) flings with +800.
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            flingAndDispatch(coordinatorLayout, child, -velocityY);
                        }
                    }
                    // fall through to reset the drag state
                case MotionEvent.ACTION_CANCEL:
                    this.isBeingDragged = false;
                    this.activePointerId = INVALID_POINTER_ID;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    this.stopNestedScroll(ViewCompat.TYPE_TOUCH);
                    break;
            }

            // For up and cancel the tracker is already null here, so only down and move copies are
            // recorded.
            if (velocityTracker != null) {
                velocityTracker.addMovement(swappedEvent);
            }

            swappedEvent.recycle();
        }

        return handled;
    }

    // Drives a non-touch nested scroll from a Scroller fling
    private class Flinger implements Runnable {
        private View view;
        private Scroller scroller;
        /**
         * The scroller's Y at the previous frame; each frame dispatches only the difference from
         * it.
         */
        private int lastFlingY;

        Flinger(View view) {
            this.view = view;
            this.scroller = new Scroller(view.getContext());
        }

        /**
         * The scroller starts from 0 with unbounded limits, so the fling ends only when its
         * deceleration stops it; lastFlingY restarts at 0 to match.
         */
        void fling(int velocityX, int velocityY) {
            lastFlingY = 0;
            scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            postNext();
        }

        /**
         * Drops the pending frame and ends the scroller.
         */
        void stop() {
            view.removeCallbacks(this);
            scroller.abortAnimation();
        }

        /**
         * Removing first keeps at most one pending run queued on the view.
         */
        void postNext() {
            view.removeCallbacks(this);
            ViewCompat.postOnAnimation(view, this);
        }

        @Override
        public void run() {
            // Each frame sends the distance moved since the last frame as a pre-scroll, then sends
            // what the parent did not consume as an unconsumed scroll. Example: the scroller moves
            // from 120 to 150 and the parent pre-consumes 10, so 20 is dispatched.
            if (scroller.computeScrollOffset()) {
                int velocityY = scroller.getCurrY() - lastFlingY;
                if (dispatchNestedPreScroll(0, velocityY, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)) {
                    velocityY -= scrollConsumed[1];
                }
                if (velocityY != 0) {
                    dispatchNestedScroll(0, 0, 0, velocityY, null, ViewCompat.TYPE_NON_TOUCH);
                }
                lastFlingY = scroller.getCurrY();
                postNext();
            } else {
                // Once the scroller is finished, closes the non-touch nested scroll opened in
                // flingAndDispatch, which also informs the delegate.
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
