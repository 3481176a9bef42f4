/*
 * Moves a CoordinatorLayout child down and back by changing its translationY, which stays between
 * 0 and maxOffset, and tells registered listeners each new offset. The child must be a ViewGroup
 * whose first child is a header and whose second is an EMRecyclerView. Direct drags that start on
 * the header move the child by hand. Nested scrolls from the list push it down when the list
 * overscrolls at the top and pull it back up when the list scrolls up. When a touch or nested
 * scroll ends, a strong downward fling with the list at the top animates to fully open, and
 * otherwise the child settles to whichever end is nearer.
 */
package me.ele.shopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import me.ele.DensityUtils;
import me.ele.components.recyclerview.EMRecyclerView;
import androidx.core.math.MathUtils;

public class SlidingBehavior extends CoordinatorLayout.Behavior<View> {

    public interface OffsetListener {
        /**
         * The offset ranges from 0 to the maximum offset of the sliding view.
         */
        void onOffsetChanged(int offset);
    }

    private static final int INVALID_POINTER = -1;
    private static final int DURATION_MS = 300;
    private static final int MIN_DURATION_MS = 100;
    private static final int MAX_VELOCITY = 15000;

    private boolean dragging;
    /**
     * Set when onNestedPreFling starts an animation, so the settle that follows in
     * onStopNestedScroll does not override it. Cleared when the next nested scroll starts.
     */
    private boolean consumedFling;

    /**
     * Largest translationY the child may reach, computed in onLayoutChild.
     */
    private int maxOffset = 0;
    /**
     * Last y used for drag movement; when it is updated differs between the intercept and touch
     * paths.
     */
    private int lastY;
    private int activePointerId = INVALID_POINTER;
    /**
     * Stays -1 until the system touch slop is read, which the touch methods also do on their own
     * in case layout has not run yet.
     */
    private int touchSlop = -1;

    private ValueAnimator animator;

    private List<OffsetListener> listeners = new ArrayList<>();
    private VelocityTracker velocityTracker;
    private View headerView;
    private EMRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public void addListener(OffsetListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OffsetListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public SlidingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (child.isInEditMode()) {
            return false;
        }
        // Full travel is the child's height minus its top padding, plus 3 dp.
        maxOffset = child.getMeasuredHeight() - child.getPaddingTop() + DensityUtils.dp2px(3f);
        // Assumes the child's second view is an EMRecyclerView and its first is the header; any
        // other structure fails with a ClassCastException here.
        recyclerView = (EMRecyclerView) ((ViewGroup) child).getChildAt(1);
        layoutManager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        headerView = ((ViewGroup) child).getChildAt(0);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    private boolean isAtTop() {
        // The list counts as at the top if item 0 is fully visible or the recycler view says it is
        // on top.
        boolean layoutTop = layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        boolean isFlingTop = recyclerView != null && recyclerView.isOnTop();
        return layoutTop || isFlingTop;
    }

    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Once a drag has started, every later move is taken over without running the slop check
        // again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // A gesture is tracked only when it starts inside the header; touches anywhere
                // else leave activePointerId invalid, so the move case never starts a drag.
                if (parent.isPointInChildBounds(headerView, x, y)) {
                    lastY = y;
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    obtainVelocityTracker();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerId = activePointerId;
                if (pointerId == INVALID_POINTER) {
                    break;
                }
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                final int y2 = (int) MotionEventCompat.getY(ev, activePointerIndex);
                int distance = Math.abs(y2 - lastY);
                // The drag starts once the vertical distance from the down point passes the slop;
                // lastY is not updated before that, so the distance is always measured from the
                // down point.
                if (distance > touchSlop) {
                    dragging = true;
                    lastY = y2;
                }
                break;
            }
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        // Returning true moves the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (parent.isPointInChildBounds(headerView, x, y)) {
                    lastY = y;
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    obtainVelocityTracker();
                } else {
                    // Returning false for a down outside the header means this behavior gets no
                    // further events of that gesture.
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocity in pixels per second. Downward finger motion is positive, so it is
                    // negated to match the nested-scroll sign that tryFling expects.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                    // A fling that is not strong enough still has to snap to an end, so settle
                    // runs instead.
                    if (!tryFling(child, -yVelocity)) {
                        settle(child);
                    }
                }
                // falls through to reset the drag state
            case MotionEvent.ACTION_CANCEL:
                // Shared reset for up and cancel: the tracker is recycled, and after an up it is
                // already null, so the addMovement below is skipped.
                dragging = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }
                final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                // dy is positive when the finger moves up, the same sign convention as scrolling.
                int dy = lastY - y;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    // The slop is taken off the first step so the child does not jump by the slop
                    // distance. With lastY 500, y 520 and slop 8, dy goes from -20 to -12.
                    dy = dy > 0 ? dy - touchSlop : dy + touchSlop;
                }
                if (dragging) {
                    lastY = y;
                    moveHeader(child, dy);
                }
                break;
            }
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return true;
    }

    final void moveHeader(View child, int dy) {
        float offset = child.getTranslationY();
        // Subtracting dy means a downward finger (negative dy) raises translationY. The result is
        // clamped, so the child never passes 0 or maxOffset.
        float target = MathUtils.clamp(offset - dy, 0.0f, maxOffset);
        child.setTranslationY(target);
        notifyListeners((int) child.getTranslationY());
    }

    /**
     * @return consumed this fling event or not
     */
    final boolean tryFling(final View child, float yVelocity) {
        // Only a downward fling faster than 1000 px/s while the list is at its top opens the
        // child; anything else is not consumed.
        if (yVelocity < -1000.0f && isAtTop()) {
            final int childOffset = (int) child.getTranslationY();
            // Faster flings get shorter animations: -6000 px/s gives (1 - 0.4) * 300 = 180 ms, and
            // anything at or past -15000 px/s gives 0, which animateTo raises to 100 ms.
            float duration = MathUtils.clamp(yVelocity / 15000.0f + 1.0f, 0.0f, 1.0f) * 300.0f;
            animateTo(child, childOffset, maxOffset, (int) duration);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning true takes the fling from the list, so the list does not also fling.
        consumedFling = tryFling(child, velocityY);
        return consumedFling;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        consumedFling = false;
        // Only vertical nested scrolls are accepted; the return value decides whether the other
        // nested callbacks reach this behavior.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        int translation = (int) child.getTranslationY();
        // Upward scrolling first collapses the child, and only while it is translated. Whatever
        // the child takes is reported in consumed[1] so the list scrolls only the rest.
        if (dy > 0 && translation != 0) {
            translation = MathUtils.clamp(translation - dy, 0, maxOffset);
            consumed[1] = ((int) child.getTranslationY()) - translation;
            child.setTranslationY((float) translation);
            notifyListeners(translation);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Negative unconsumed dy is downward scrolling the list could not use, meaning it is
        // already at its top, so that leftover pushes the child down.
        if (dyUnconsumed < 0) {
            int translation = (int) child.getTranslationY();
            translation = MathUtils.clamp(translation - dyUnconsumed, 0, maxOffset);
            child.setTranslationY((float) translation);
            notifyListeners(translation);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        settle(child);
    }

    private void settle(View child) {
        // Skips one settle right after a consumed fling, so the running fling animation is not
        // replaced.
        if (consumedFling) {
            consumedFling = false;
            return;
        }
        int offset = (int) child.getTranslationY();
        // At or past the halfway point the child opens fully, otherwise it closes. The duration
        // scales with the distance left: with maxOffset 400 and offset 300 it comes to 75 ms,
        // which animateTo raises to 100 ms. The division is in float, so a maxOffset of 0 gives
        // NaN, which casts to 0 and is raised to 100 ms.
        if (offset >= maxOffset / 2) {
            int duration = (int) ((maxOffset - offset) * 1.0f / maxOffset * 300);
            animateTo(child, offset, maxOffset, duration);
            return;
        }
        int duration = (int) (offset * 1.0f / maxOffset * 300);
        animateTo(child, offset, 0, duration);
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void animateTo(final View view, int from, int to, int duration) {
        cancelAnimator();
        // A single animator is reused for every call, and its interpolator is set only once when
        // it is created.
        if (animator == null) {
            animator = ValueAnimator.ofInt(from, to);
            animator.setInterpolator(new DecelerateInterpolator());
        }
        // Every animation lasts between 100 and 300 ms, whatever duration was asked for.
        duration = MathUtils.clamp(duration, MIN_DURATION_MS, DURATION_MS);
        animator.setDuration(duration);
        animator.setIntValues(from, to);
        // Old listeners are removed so only the view passed to this call is moved.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
                notifyListeners(value);
            }
        });
        animator.start();
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    /**
     * Called on every translation change, from drags, nested scrolls and each animation frame,
     * with the offset already converted to int.
     */
    private void notifyListeners(int offset) {
        for (OffsetListener listener : listeners) {
            listener.onOffsetChanged(offset);
        }
    }
}
