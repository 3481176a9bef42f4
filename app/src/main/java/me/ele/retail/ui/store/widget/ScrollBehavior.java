/*
 * Drives a CoordinatorLayout child as a vertical sheet that rests at a list of stops and can be
 * pulled past the last stop as far as maxOffset. The child is laid out at topOffset and then moved
 * by a ViewOffsetHelper. Every stop and maxOffset is kept relative to that layout position, so
 * stops[1] is offset 0. Movement comes from direct drags (onInterceptTouchEvent, then
 * onTouchEvent) or from nested scrolling by a descendant, and the nestedScrolling flag keeps the
 * two paths from running together. Both paths move the sheet through
 * consumeScrollUp/consumeScrollDown into setOffset, which notifies OffsetListeners; on release the
 * sheet animates to a stop chosen by velocity direction and reports the settled stop to the
 * StopListener.
 */
package me.ele.retail.ui.store.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import me.ele.retail.util.ScreenUtil;

@SuppressWarnings("unused")
public class ScrollBehavior extends CoordinatorLayout.Behavior {
    public static final boolean DEBUG = false;
    public static final String LOG_TAG = "d-ScrollBehavior";
    public static final int NONE = -1;

    /**
     * Set on ACTION_DOWN inside the child; while it is NONE, MOVE events cannot start a drag.
     */
    public int activePointerId = NONE;
    public int topOffset = 800;
    public int lastTouchY;
    public int currentOffset = 0;
    /**
     * Field initializers run in order, so topOffset is already 800 here. The constructor then
     * shifts these absolute values to relative ones.
     */
    public int[] stops = {0, topOffset, 1200};
    /**
     * Read from ViewConfiguration on the first touch event; a negative value means it has not been
     * loaded yet.
     */
    public int touchSlop = NONE;
    /**
     * Last offset reported to OffsetListeners, so setOffset notifies them once per distinct value.
     */
    public int lastNotifiedOffset = NONE;
    public boolean dragging;
    /**
     * True between onStartNestedScroll and onStopNestedScroll; while it is set, both direct touch
     * handlers return false.
     */
    public boolean nestedScrolling = false;
    /**
     * Set when a nested pre-scroll moved the sheet. It makes onNestedPreFling swallow the fling
     * and onStopNestedScroll snap to a stop.
     */
    public boolean scrollConsumed;
    /**
     * True while the offset is decreasing and false while it is increasing; left unchanged when a
     * new value equals the old one.
     */
    public boolean scrollingUp = false;

    /**
     * Relative to topOffset after construction (800 with the defaults); consumeScrollUp never
     * raises the offset past it.
     */
    public int maxOffset = 1600;

    /**
     * Set on each measure pass; setStops uses it to tell whether there is a laid-out child to
     * refresh.
     */
    public View contentView;
    public ScrollVelocityTracker velocityTracker;
    public ViewOffsetHelper offsetTracker;
    public List<OffsetListener> offsetListeners = new ArrayList<>();

    public StopListener stateListener;
    public ScrollBlocker scrollBlocker;

    /**
     * Checked at the start of each touch handler and of onStartNestedScroll; while it reports
     * blocked, the gesture is ignored.
     */
    public interface ScrollBlocker {
        boolean isBlocked();
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // stops and maxOffset are stored relative to topOffset
        for (int i = 0; i < stops.length; i++) {
            stops[i] = stops[i] - topOffset;
        }
        maxOffset = maxOffset - topOffset;
        currentOffset = topOffset;
    }

    public void addOffsetListener(OffsetListener listener) {
        offsetListeners.add(listener);
    }

    public void removeOffsetListener(OffsetListener listener) {
        offsetListeners.remove(listener);
    }

    public void setStateListener(StopListener listener) {
        stateListener = listener;
    }

    /**
     * Takes absolute stops and an absolute maxOffset. There must be at least two stops, because
     * stops[1] becomes the new layout top. Example: {100, 500, 900} with 1300 stores {-400, 0,
     * 400} and 800, and resets the sheet to stop 1 (offset 0).
     */
    public void setStops(int[] stops, int maxOffset) {
        topOffset = stops[1];
        this.stops = new int[stops.length];
        for (int i = 0; i < stops.length; i++) {
            this.stops[i] = stops[i] - this.topOffset;
        }
        this.maxOffset = maxOffset - topOffset;
        currentOffset = this.stops[1];
        // Only after a measure pass is there a child to relayout; onLayoutChild then applies the
        // new topOffset and currentOffset, and the listener is told the sheet sits at stop 1.
        if (contentView != null) {
            contentView.requestLayout();
            if (stateListener != null) {
                stateListener.onStopSettled(1);
            }
        }
    }

    public void setScrollBlocker(ScrollBlocker blocker) {
        scrollBlocker = blocker;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (scrollBlocker != null && scrollBlocker.isBlocked()) {
            return false;
        }

        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // While a nested scroll owns the gesture, direct dragging must not also move the sheet.
        if (nestedScrolling) {
            return false;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // already dragging, keep intercepting
                    break;
                }

                // A drag can start only if ACTION_DOWN landed inside the child and recorded its
                // pointer.
                if (activePointerId != NONE) {
                    final int eventPointerIndex = ev.findPointerIndex(activePointerId);
                    if (eventPointerIndex == -1) {
                        break;
                    }

                    final int y = (int) ev.getY(eventPointerIndex);
                    final int yDiff = Math.abs(y - lastTouchY);
                    // Crossing the slop makes this method return true, which hands the rest of the
                    // gesture to onTouchEvent. lastTouchY is reset so that the first move there is
                    // measured from this point.
                    if (yDiff > touchSlop) {
                        dragging = true;
                        lastTouchY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                dragging = false;

                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                activePointerId = NONE;
                if (canDrag(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                activePointerId = NONE;
                break;
        }

        return dragging;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (scrollBlocker != null && scrollBlocker.isBlocked()) {
            return false;
        }

        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        if (nestedScrolling) {
            return false;
        }

        boolean handled = false;

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                // A DOWN outside the child returns false, so this gesture is not routed here any
                // further.
                if (parent.isPointInChildBounds(child, x, y) && canDrag(child)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                    break;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                final int touchY;

                final int eventPointerIndex = ev.findPointerIndex(activePointerId);
                if (eventPointerIndex == -1) {
                    return false;
                }

                touchY = (int) ev.getY(eventPointerIndex);

                // Positive when the finger moved up. A positive delta goes to consumeScrollDown,
                // which lowers the offset toward stops[0]; a negative one goes to consumeScrollUp,
                // which raises it toward maxOffset.
                int yDiff = lastTouchY - touchY;
                // The first move past the slop applies its whole delta, not just the part beyond
                // the slop.
                if (!dragging && Math.abs(yDiff) > touchSlop) {
                    dragging = true;
                    if (yDiff > 0) {
                        consumeScrollDown(yDiff);
                    } else {
                        consumeScrollUp(yDiff);
                    }
                } else if (dragging) {
                    if (yDiff > 0) {
                        consumeScrollDown(yDiff);
                    } else {
                        consumeScrollUp(yDiff);
                    }
                }
                // lastTouchY advances only while dragging, so small moves below the slop add up
                // until they exceed it.
                if (dragging) {
                    lastTouchY = touchY;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = NONE;
                // Snaps to a stop only when the gesture actually dragged the sheet.
                if (dragging) {
                    flingToNearestStop();
                }
                dragging = false;
                break;
        }

        // Every other event is reported as handled, including MOVE events that have not yet
        // reached the slop.
        handled = true;
        return handled;
    }

    /**
     * Only nested scrolling prevents a drag; the view argument is not consulted.
     */
    private boolean canDrag(View view) {
        if (nestedScrolling) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onMeasureChild(
            CoordinatorLayout parent,
            View child,
            int parentWidthMeasureSpec,
            int widthUsed,
            int parentHeightMeasureSpec,
            int heightUsed) {
        contentView = child;

        final int parentWidth = View.MeasureSpec.getSize(parentWidthMeasureSpec);
        final int parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);

        // The height is the parent height plus the status bar minus the absolute first stop. This
        // way, when the sheet rests at stops[0], its bottom reaches the parent's bottom plus the
        // status bar height. With the defaults the first stop is absolute 0, giving parentHeight +
        // statusBar.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                parentHeight + getStatusBarHeight() - (stops[0] + topOffset),
                View.MeasureSpec.EXACTLY);

        child.measure(
                View.MeasureSpec.makeMeasureSpec(parentWidth - widthUsed, View.MeasureSpec.EXACTLY),
                childHeightSpec);
        return true;
    }

    private int getStatusBarHeight() {
        // Below Lollipop the status bar adds nothing to the height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ScreenUtil.getStatusBarHeight();
        }
        return 0;
    }

    /**
     * Returns i for an offset in [stops[i], stops[i+1]). Offsets at or past the last stop, and
     * also offsets below stops[0], give the last index. With {-800, 0, 400}, offset 200 gives 1
     * and offset 600 gives 2.
     */
    public int getCurrentStopIndex() {
        int offset = offsetTracker.getOffset();
        for (int i = 0; i < stops.length - 1; i++) {
            if (offset >= stops[i] && offset < stops[i + 1]) {
                return i;
            }
        }
        return stops.length - 1;
    }

    public boolean isFullyExpanded() {
        // velocityTracker exists only once a touch or nested scroll has started, so before any
        // interaction this returns false.
        if (velocityTracker != null) {
            return offsetTracker.getOffset() == stops[0];
        }
        return false;
    }

    /**
     * Unlike getCurrentStopIndex, this matches only an exact stop value and returns -1 between
     * stops.
     */
    private int findExactStopIndex() {
        int offset = offsetTracker.getOffset();
        for (int i = 0; i < stops.length; i++) {
            if (offset == stops[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Out-of-range indexes are ignored. The move is animated like a release, so the StopListener
     * hears when it lands.
     */
    public void snapToStop(int stopIndex) {
        if (stopIndex >= 0 && stopIndex < stops.length) {
            animateOffsetTo(stops[stopIndex]);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The child is placed at topOffset and then moved only through the offset helper, so
        // offset 0 corresponds to stops[1].
        child.layout(0, topOffset, child.getMeasuredWidth(), child.getMeasuredHeight() + topOffset);

        // A new helper is made on every layout pass so it captures the fresh layout position.
        // Reapplying currentOffset keeps the sheet in place across relayouts.
        offsetTracker = new ViewOffsetHelper(child);
        offsetTracker.onViewLayout();

        setOffset(currentOffset);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View directTargetChild,
            View target,
            int nestedScrollAxes) {
        if (scrollBlocker != null && scrollBlocker.isBlocked()) {
            return false;
        }

        // Accepts nested scrolls on any axis unless blocked; scrollConsumed is reset so each
        // gesture decides afresh whether it moved the sheet.
        scrollConsumed = false;
        nestedScrolling = true;
        ensureVelocityTracker();
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Swallows the fling when the sheet moved during this gesture, leaving the release to the
        // snap in onStopNestedScroll.
        return scrollConsumed;
    }

    @Override
    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            int dx,
            int dy,
            int[] consumed) {
        // For dy > 0 the sheet absorbs the scroll first, lowering the offset down to stops[0];
        // only the remainder reaches the target.
        if (dy > 0) {
            //scrolling down
            if (offsetTracker.getOffset() > stops[0]) {
                consumed[1] = consumeScrollDown(dy);
                scrollConsumed = true;
            }
        } else {
            //scrolling up
            if (!target.canScrollVertically(-1)) {
                consumed[1] = consumeScrollUp(dy);
                scrollConsumed = true;
            }
        }
    }

    /**
     * Takes a negative delta and raises the offset by its size without passing maxOffset. It
     * returns the part used, which is negative, or 0 when the offset is already at maxOffset.
     * Example: offset 700, maxOffset 800 and delta -150 is clamped to -100, ending at 800. It
     * needs offsetTracker from layout and velocityTracker from ensureVelocityTracker.
     */
    private int consumeScrollUp(int consumed) {
        if (offsetTracker.getOffset() < maxOffset) {
            if (offsetTracker.getOffset() - consumed > maxOffset) {
                consumed = offsetTracker.getOffset() - maxOffset;
            }
            setOffset(offsetTracker.getOffset() - consumed);
            // A position sample is recorded after each move so flingToNearestStop can read the
            // direction.
            velocityTracker.addPosition(offsetTracker.getOffset() - consumed);
            return consumed;
        }
        return 0;
    }

    /**
     * Mirrors consumeScrollUp for a positive delta, lowering the offset without passing stops[0].
     * Example: offset -700 with delta 150 is clamped to 100, ending at -800.
     */
    private int consumeScrollDown(int consumed) {
        if (offsetTracker.getOffset() > stops[0]) {
            if (offsetTracker.getOffset() - consumed < stops[0]) {
                consumed = offsetTracker.getOffset() - stops[0];
            }
            setOffset(offsetTracker.getOffset() - consumed);
            velocityTracker.addPosition(offsetTracker.getOffset() - consumed);
            return consumed;
        }
        return 0;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = new ScrollVelocityTracker();
        }
    }

    private boolean setOffset(int value) {
        if (offsetTracker != null) {
            if (offsetTracker.getOffset() - value > 0) {
                scrollingUp = true;
            }
            if (offsetTracker.getOffset() - value < 0) {
                scrollingUp = false;
            }

            offsetTracker.setOffset(value);
        }

        // currentOffset is updated even before the first layout, so onLayoutChild can apply it.
        currentOffset = value;
        if (offsetListeners.size() > 0 && lastNotifiedOffset != currentOffset) {
            lastNotifiedOffset = currentOffset;
            int stopIndex = getCurrentStopIndex();
            // progress between the current stop and the next one (or maxOffset after the last stop)
            float percent = 0;
            // Progress is the share of the span from this stop to the next, or to maxOffset after
            // the last stop. With {-800, 0, 400} and maxOffset 800, offset 200 gives 0.5 at stop
            // 1, and offset 600 gives 0.5 at stop 2.
            if (currentOffset - stops[stopIndex] == 0) {
                percent = 0;
            } else {
                if (currentOffset == maxOffset) {
                    percent = 0;
                } else {
                    if (stopIndex == stops.length - 1) {
                        percent = 1.0f * (currentOffset - stops[stopIndex]) / (maxOffset - stops[stopIndex]);
                    } else {
                        percent = 1.0f * (currentOffset - stops[stopIndex]) / (stops[stopIndex + 1] - stops[stopIndex]);
                    }
                }
            }
            // Values outside 0..1 are not reported. Such values arise when an offset below
            // stops[0] is mapped to the last index.
            if (percent <= 1.0f && percent >= 0.0f) {
                for (OffsetListener listener : offsetListeners) {
                    listener.onOffsetChanged(stopIndex, percent, scrollingUp);
                    // A percent of exactly 0 (sitting on a stop, or at maxOffset) also fires
                    // onStopReached.
                    if (Float.compare(percent, 0.0f) == 0) {
                        listener.onStopReached(stopIndex);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Only gestures that moved the sheet are snapped. Clearing the flag re-enables direct
        // dragging.
        if (scrollConsumed) {
            flingToNearestStop();
        }
        nestedScrolling = false;
    }

    private void flingToNearestStop() {
        // Only the sign of the velocity is used, to pick which neighbouring stop to move to.
        float yVelocity = velocityTracker.getVelocity(1000);
        boolean goingUp = yVelocity < 0;

        animateOffsetTo(findNearestStop(goingUp));
    }

    /**
     * Each frame goes through setOffset, so listeners see the intermediate offsets as well.
     */
    private void animateOffsetTo(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(offsetTracker.getOffset(), target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setOffset(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    // The StopListener is told only when the animation ends exactly on a stop.
                    int stopIndex = findExactStopIndex();
                    if (stopIndex != -1) {
                        stateListener.onStopSettled(stopIndex);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.start();
    }

    /**
     * With goingUp it returns the largest stop at or below the current offset, or stops[0] if the
     * offset is below it. Otherwise it returns the smallest stop at or above the offset, or the
     * last stop when the offset lies past it. With {-800, 0, 400}, offset 150 gives 0 going up and
     * 400 otherwise; offset 600 gives 400 either way.
     */
    private int findNearestStop(boolean goingUp) {
        int currentOffset = offsetTracker.getOffset();
        if (goingUp) {
            if (stops[0] > currentOffset) {
                return stops[0];
            }

            for (int i = stops.length - 1; i >= 0; i--) {
                if (stops[i] <= currentOffset) {
                    return stops[i];
                }
            }
        } else {
            if (stops[stops.length - 1] < currentOffset) {
                return stops[stops.length - 1];
            }

            final int[] stopsCopy = stops;
            for (int stop : stopsCopy) {
                if (stop >= currentOffset) {
                    return stop;
                }
            }
        }
        return currentOffset;
    }

    /**
     * Receives the stop index when an animated move lands exactly on a stop, and index 1 after
     * setStops.
     */
    interface StopListener {
        void onStopSettled(int stopIndex);
    }

    /**
     * Receives each distinct offset as a stop index plus the progress toward the next stop.
     */
    public interface OffsetListener {
        void onOffsetChanged(int stopIndex, float percent, boolean scrollingUp);

        void onStopReached(int stopIndex);
    }
}
