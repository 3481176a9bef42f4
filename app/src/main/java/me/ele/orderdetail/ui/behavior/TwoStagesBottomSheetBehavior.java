/*
 * Makes a CoordinatorLayout child behave as a bottom sheet whose top edge moves between the parent
 * top (minOffset), an expanded offset and a collapsed offset of parentHeight minus peekHeight. In
 * fitToContents mode, nested scrolling instead stops the sheet at peekOffset, and a scroll that
 * ends there fires the refresh listeners. onLayoutChild computes the offsets, creates the
 * ViewDragHelper used by the touch handlers and dragCallback, and finds the nested-scrolling
 * descendant whose deltas the nested-scroll callbacks apply to the sheet. Position changes are
 * reported through dispatchOnSlide and state changes through dispatchState. Settling is driven
 * either by ViewDragHelper with a SettleRunnable reposted each frame, or by a ValueAnimator in
 * animateToExpanded.
 */
package me.ele.orderdetail.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import me.ele.base.utils.DisplayUtils;

/**
 * An interaction behavior plugin for a child view of {@link CoordinatorLayout} to make it work as a
 * bottom sheet.
 */
public class TwoStagesBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Each guarded method first passes this field and its own key to
     * AndroidInstantRuntime.support; when that accepts, the call and its arguments go to
     * ipc$dispatch, and the method body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * State codes exchanged with BottomSheetCallback.onStateChanged and stored in SavedState; only
     * their distinctness matters to the logic here.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int STATE_PEEK = 7;
    public static final int STATE_SETTLED = 8;
    /**
     * Sheet top in STATE_EXPANDED, measured in pixels from the parent top; onStopNestedScroll and
     * onViewReleased both settle to it.
     */
    public static final int expandedOffset = DisplayUtils.dp2px(32f);
    /**
     * In fitToContents mode, a downward nested scroll stops the sheet top here, and stopping
     * exactly on it means STATE_PEEK.
     */
    public static final int peekOffset = DisplayUtils.dp2px(150f);
    /**
     * Visible height when collapsed; collapsedOffset is derived from it at each layout.
     */
    private int peekHeight = DisplayUtils.dp2px(140f);
    /**
     * Highest reachable top: it is reset to 0 on each layout, is the lower bound of the vertical
     * clamp, and a sheet resting here is STATE_HALF_EXPANDED.
     */
    private int minOffset;
    /**
     * Top in STATE_COLLAPSED, e.g. a 1920 px parent with a 420 px peek height gives 1500; stale
     * until the next onLayoutChild.
     */
    private int collapsedOffset;
    private int parentHeight;
    /**
     * Starts as STATE_EXPANDED, so the first layout places the sheet at expandedOffset.
     */
    private int state = STATE_EXPANDED;
    private ViewDragHelper dragHelper;
    /**
     * Set when a gesture begins above the sheet or outside it; while set, neither handler claims
     * the gesture, and ACTION_UP or ACTION_CANCEL clears it in onInterceptTouchEvent.
     */
    private boolean ignoreEvents;

    /**
     * Last dy seen in onNestedPreScroll; its sign picks the settle direction in
     * onStopNestedScroll.
     */
    private int lastNestedScrollDy;
    /**
     * True once onNestedPreScroll has run during the current nested scroll; onStopNestedScroll
     * settles only when it is set.
     */
    private boolean nestedScrolled;

    /**
     * Weak, so the behavior does not keep the sheet alive; refreshed on every onLayoutChild.
     */
    private WeakReference<V> viewRef;
    private WeakReference<View> nestedScrollingChildRef;
    private VelocityTracker velocityTracker;
    /**
     * Pointer id recorded when ACTION_DOWN lands on the scrolling child, reset to
     * INVALID_POINTER_ID by resetVelocityTracker and on up or cancel.
     */
    private int activePointerId;
    /**
     * Y of the last ACTION_DOWN, compared against the touch slop to decide when a move becomes a
     * drag.
     */
    private int initialY;
    /**
     * Makes tryCaptureView refuse the drag so the scrolling child and nested scroll move the sheet
     * instead.
     */
    private boolean touchingScrollingChild;
    /**
     * Held in a HashSet, so an equal callback is kept once and notification order is unspecified.
     */
    private Set<BottomSheetCallback> callbacks = new HashSet<>();
    /**
     * Switches to the peek mode: drags by the drag helper are refused and releases ignored,
     * downward nested scroll stops at peekOffset, and onStopNestedScroll snaps or refreshes.
     */
    private boolean fitToContents;
    private boolean draggable = true;
    private Set<RefreshListener> refreshListeners = new HashSet<>();

    /**
     * Only one expand animation runs at a time; animateToExpanded cancels the previous one before
     * starting another.
     */
    private ValueAnimator settleAnimator;

    public interface BottomSheetCallback {

        void onStateChanged(int newState);

        /**
         * slideOffset is 0 at collapsedOffset and 1 at expandedOffset, rises toward 2 as top nears
         * minOffset, and is 0 for any top below collapsed; isFinalState receives the fitToContents
         * flag.
         */
        void onSlide(int top, double slideOffset, boolean isFinalState);
    }

    public interface RefreshListener {
        /**
         * Called with this behavior each time a nested scroll ends with the sheet exactly at
         * peekOffset in fitToContents mode.
         */
        void onRefresh(TwoStagesBottomSheetBehavior behavior);
    }

    /**
     * Only the state code is saved; offsets are recomputed by the next layout.
     */
    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34165")) {
            return (Parcelable) ipChange.ipc$dispatch("34165", new Object[]{this, parent, child});
        }
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34163")) {
            ipChange.ipc$dispatch("34163", new Object[]{this, parent, child, state});
            return;
        }
        // Assumes the Parcelable came from onSaveInstanceState above, so a different type throws
        // ClassCastException.
        TwoStagesBottomSheetBehavior.SavedState ss = (TwoStagesBottomSheetBehavior.SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());

        // A gesture or settle cannot resume after restore, so these transient states fall back to
        // collapsed.
        if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            this.state = STATE_COLLAPSED;
        } else {
            this.state = ss.state;
        }
        // The field is assigned directly rather than through dispatchState, so callbacks get a
        // slide report but no onStateChanged for the restored state.
        dispatchOnSlide(child.getTop());
    }

    /**
     * Runs on every layout pass and must run before any touch or nested-scroll handling, since it
     * sets parentHeight, the offsets, dragHelper and both weak references that those handlers
     * read.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34154")) {
            return (boolean) ipChange.ipc$dispatch("34154", new Object[]{this, parent, child, layoutDirection});
        }
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            ViewCompat.setFitsSystemWindows(child, true);
        }
        // Read before the parent lays the child out, because parent.onLayoutChild resets the top
        // to the laid-out position and would lose a drag or settle in progress.
        int savedTop = child.getTop();
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);
        // Offset the bottom sheet
        parentHeight = parent.getHeight();
        minOffset = 0;
        // Recomputed each pass, so peek height or parent size changes take effect at the next
        // layout.
        collapsedOffset = parentHeight - peekHeight;
        if (state == STATE_EXPANDED) {
            // offsetTopAndBottom moves relative to the parent-assigned top, so a child laid out at
            // 0 ends at expandedOffset; states not listed in these branches keep the parent's
            // position.
            ViewCompat.offsetTopAndBottom(child, expandedOffset);
            dispatchOnSlide(expandedOffset);
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            dispatchOnSlide(collapsedOffset);
        } else if (state == STATE_DRAGGING || state == STATE_SETTLING ||
                state == STATE_PEEK ||
                        state == STATE_HIDDEN) {
            // Shifts by savedTop minus the new top, e.g. savedTop 600 and a laid-out top of 0
            // moves the sheet down 600 so a drag or peek resumes where it was.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        }
        if (dragHelper == null) {
            // Created once and reused; dragCallback supplies the capture, clamp and release rules.
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        // Searched again each layout because the content tree may change; null when no descendant
        // has nested scrolling enabled.
        nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    /**
     * Relies on dragHelper from onLayoutChild; touches above the sheet top or on a hidden sheet
     * are marked ignored and left to other views.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34153")) {
            return (boolean) ipChange.ipc$dispatch("34153", new Object[]{this, parent, child, event});
        }
        // An invisible sheet never claims the gesture.
        if (!child.isShown()) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        int eventY = (int) event.getY();
        // Only events at or below the sheet top count; taps on the area the sheet exposes above it
        // pass through.
        if (eventY < child.getTop()) {
            ignoreEvents = true;
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty tracker and an invalid active pointer.
                resetVelocityTracker();
                break;
            default:
                //do nothing
        }
        // Record the velocity
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialY = (int) event.getY();
                View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                // A down on the scrolling content is remembered so tryCaptureView refuses it and
                // the content keeps its own scrolling.
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                // Ignored only when the down hit neither the scrolling child nor the sheet itself.
                ignoreEvents = activePointerId == MotionEvent.INVALID_POINTER_ID &&
                        !parent.isPointInChildBounds(child, initialX, initialY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            default:
                //do nothing

        }
        // Lets ViewDragHelper claim the gesture when it detects a drag it can capture.
        if (!ignoreEvents && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because
        // it is not the top most view of its parent. This is not necessary when the touch event is
        // happening over the scrolling content as nested scrolling logic handles that case.
        View scroll = nestedScrollingChildRef.get();
        // Fallback for when the helper did not capture: a move outside the scrolling child, past
        // the touch slop, and not already dragging is intercepted so onTouchEvent can capture the
        // sheet.
        return action == MotionEvent.ACTION_MOVE && scroll != null &&
                !ignoreEvents && state != STATE_DRAGGING &&
                !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY()) &&
                Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop();
    }

    /**
     * Feeds events to dragHelper and forces capture after the slop; draggable is checked only
     * here, not in onInterceptTouchEvent.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34172")) {
            return (boolean) ipChange.ipc$dispatch("34172", new Object[]{this, parent, child, event});
        }
        // With dragging disabled the event is not consumed and dragHelper never sees it.
        if (!draggable) {
            return false;
        }
        if (!child.isShown()) {
            return false;
        }
        int eventY = (int) event.getY();
        if (eventY < child.getTop()) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        // A new down during an active drag is consumed without resetting the tracker or the
        // helper.
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (dragHelper != null) {
            // Null before the first layout, in which case only velocity tracking happens.
            dragHelper.processTouchEvent(event);
        }
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocityTracker();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The ViewDragHelper tries to capture only the top-most View. We have to explicitly tell it
        // to capture the bottom sheet in case it is not captured and the touch slop is passed.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            // captureChildView forces capture even though tryCaptureView might have refused, once
            // the move passes the touch slop measured from initialY.
            if (Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop()) {
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Claims the whole gesture unless it was marked ignored.
        return !ignoreEvents;
    }

    /**
     * Accepts any vertical nested scroll and resets the per-scroll bookkeeping read by
     * onStopNestedScroll.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34167")) {
            return (boolean) ipChange.ipc$dispatch("34167", new Object[]{this, coordinatorLayout, child, directTargetChild, target, nestedScrollAxes});
        }
        // Cleared so a scroll that never moves leaves nestedScrolled false and onStopNestedScroll
        // does not settle on old data.
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Moves the sheet before the scrolling child scrolls, reporting the consumed part in
     * consumed[1] so the child only gets the rest.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34162")) {
            ipChange.ipc$dispatch("34162", new Object[]{this, coordinatorLayout, child, target, dx, dy, consumed});
            return;
        }
        View scrollingChild = nestedScrollingChildRef.get();
        // Nested scrolls from any other descendant are left alone.
        if (target != scrollingChild) {
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        // Upward scroll is taken by the sheet first, whether or not the content could scroll,
        // until the top reaches minOffset.
        if (dy > 0) { // Upward
            // Clamped at minOffset, e.g. top 10 and dy 30 gives newTop -20, so only 10 is consumed
            // and the sheet rests at 0 as half-expanded.
            if (newTop < minOffset) {
                consumed[1] = currentTop - minOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                dispatchState(STATE_HALF_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                dispatchState(STATE_DRAGGING);
            }
        } else if (dy < 0) { // Downward
            // Downward scroll moves the sheet only after the content is back at its own top.
            if (!ViewCompat.canScrollVertically(target, -1)) {
                // In fitToContents mode the sheet stops at peekOffset, otherwise only at the
                // parent bottom; e.g. peek 450, top 420, dy -50 gives newTop 470, consuming -30 to
                // land on 450.
                int threshold = fitToContents ? peekOffset : parentHeight;
                if (newTop > threshold) {
                    consumed[1] = currentTop - threshold;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    dispatchState(STATE_DRAGGING);
                } else {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    dispatchState(STATE_DRAGGING);
                }
            }
        }
        // Reported even when dy was 0 or the content consumed the scroll, so listeners see the top
        // at each pre-scroll.
        dispatchOnSlide(child.getTop());
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    /**
     * Decides the resting state by position first; the checks run in order, so an exact match on a
     * known offset wins over the direction-based settle below.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34170")) {
            ipChange.ipc$dispatch("34170", new Object[]{this, coordinatorLayout, child, target});
            return;
        }
        // In fitToContents mode any stop between expanded and peek snaps up to expanded.
        if (fitToContents && child.getTop() < peekOffset && child.getTop() > expandedOffset) {
            settleTo(child, expandedOffset, STATE_EXPANDED);
            return;
        }
        // Stopping exactly on peekOffset both marks STATE_PEEK and fires every refresh listener.
        if (fitToContents && child.getTop() == peekOffset) {
            dispatchState(STATE_PEEK);
            dispatchRefresh();
            return;
        }
        if (child.getTop() == expandedOffset) {
            dispatchState(STATE_EXPANDED);
            return;
        }
        if (child.getTop() == minOffset) {
            dispatchState(STATE_HALF_EXPANDED);
            return;
        }
        // A top strictly between minOffset and expandedOffset is left where it is and reported as
        // STATE_HIDDEN.
        if (isIntermediate(child)) {
            dispatchState(STATE_HIDDEN);
            return;
        }
        // The direction-based settle below only runs for the tracked scrolling child after it
        // actually scrolled.
        if (nestedScrollingChildRef == null || target != nestedScrollingChildRef.get() ||
                !nestedScrolled) {
            return;
        }
        int top;
        int targetState;
        // Positive dy means the last movement was upward, so the sheet settles expanded; negative
        // settles collapsed.
        if (lastNestedScrollDy > 0) {
            top = expandedOffset;
            targetState = STATE_EXPANDED;
        } else if (lastNestedScrollDy == 0) {
            int currentTop = child.getTop();
            // With no final direction, the nearer offset wins, e.g. expanded 96, collapsed 1500,
            // top 700: 604 is less than 800, so it expands.
            if (Math.abs(currentTop - expandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                top = expandedOffset;
                targetState = STATE_EXPANDED;
            } else {
                top = collapsedOffset;
                targetState = STATE_COLLAPSED;
            }
        } else {
            top = collapsedOffset;
            targetState = STATE_COLLAPSED;
        }
        // Cleared after settling so a later stop with no pre-scroll does not settle again.
        settleTo(child, top, targetState);
        nestedScrolled = false;
    }

    /**
     * Returning true consumes the fling so the content does not fling, unless the sheet is
     * expanded or half-expanded, where the content may fling freely.
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, float velocityX,
                                    float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34158")) {
            return (boolean) ipChange.ipc$dispatch("34158", new Object[]{this, coordinatorLayout, child, target, velocityX, velocityY});
        }
        return target == nestedScrollingChildRef.get() && (state != STATE_HALF_EXPANDED &&
                state != STATE_EXPANDED);
    }

    /**
     * Gets the height of the bottom sheet when it is collapsed.
     *
     * @return The height of the collapsed bottom sheet in pixels.
     */
    public final int getPeekHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34147")) {
            return (int) ipChange.ipc$dispatch("34147", new Object[]{this});
        }
        return peekHeight;
    }

    /**
     * Sets the height of the bottom sheet when it is collapsed. Values that are not positive are ignored.
     *
     * @param peekHeight The height of the collapsed bottom sheet in pixels.
     */
    public final void setPeekHeight(int peekHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34176")) {
            ipChange.ipc$dispatch("34176", new Object[]{this, peekHeight});
            return;
        }
        if (peekHeight <= 0) {
            return;
        }
        // Only a collapsed sheet is relaid out at once, since its position depends on peekHeight;
        // other states use the new value at their next layout.
        this.peekHeight = peekHeight;
        // Trigger a layout to recalculate the peek height.
        if (state == STATE_COLLAPSED && viewRef != null) {
            V view = viewRef.get();
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    /**
     * Adds a callback to be notified of bottom sheet events.
     *
     * @param callback The {@link BottomSheetCallback} to notify when bottom sheet events occur.
     */
    public void addBottomSheetCallback(BottomSheetCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34135")) {
            ipChange.ipc$dispatch("34135", new Object[]{this, callback});
            return;
        }
        callbacks.add(callback);
    }

    /**
     * Sets the state of the bottom sheet. For {@link #STATE_COLLAPSED} the sheet is moved to the
     * collapsed offset immediately.
     *
     * @param state The new state.
     */
    public final void setState(final int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34180")) {
            ipChange.ipc$dispatch("34180", new Object[]{this, state});
            return;
        }
        // A repeated state is a no-op, so callbacks are not re-notified and the sheet is not
        // moved.
        if (state == this.state) {
            return;
        }
        // Callbacks hear the new state before the view moves; when the sheet view is gone only the
        // state changes.
        dispatchState(state);
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        // Other states only update the field; STATE_EXPANDED, for example, is applied by the next
        // onLayoutChild.
        if (state == STATE_COLLAPSED) {
            V child = viewRef.get();
            int top = child.getTop();
            ViewCompat.offsetTopAndBottom(child, collapsedOffset - top);
            dispatchOnSlide(collapsedOffset);
        }
    }

    /**
     * Gets the current state of the bottom sheet.
     */
    @StateDef
    public final int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34150")) {
            return (int) ipChange.ipc$dispatch("34150", new Object[]{this});
        }
        return state;
    }


    /**
     * Single place where the state field changes after layout, so each change notifies every
     * registered callback exactly once.
     */
    void dispatchState(@StateDef int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34181")) {
            ipChange.ipc$dispatch("34181", new Object[]{this, state});
            return;
        }
        // A repeated state is ignored, so callbacks only see transitions.
        if (this.state == state) {
            return;
        }
        this.state = state;
        for (BottomSheetCallback callback : callbacks) {
            callback.onStateChanged(this.state);
        }
    }

    /**
     * Also clears activePointerId, so a new down starts with no remembered pointer.
     */
    private void resetVelocityTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34174")) {
            ipChange.ipc$dispatch("34174", new Object[]{this});
            return;
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            // The tracker is returned to its pool; the next event obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Depth-first search returning the view itself or the first descendant, in child order, that
     * has nested scrolling enabled; null when none does.
     */
    private View findScrollingChild(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34145")) {
            return (View) ipChange.ipc$dispatch("34145", new Object[]{this, view});
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Converts a top into slideOffset per callback; the three ranges map collapsed to expanded
     * onto 0 to 1, tops below collapsed onto 0, and tops above expanded onto 1 to 2.
     */
    void dispatchOnSlide(int top) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34143")) {
            ipChange.ipc$dispatch("34143", new Object[]{this, top});
            return;
        }
        for (BottomSheetCallback callback : callbacks) {
            double offset;
            // Example with expanded 96 and collapsed 1500: top 798 gives (1500 minus 798) divided
            // by 1404, which is 0.5.
            if (top >= expandedOffset && top <= collapsedOffset){
                offset = ((double) collapsedOffset - (double) top) / ((double) collapsedOffset - (double) expandedOffset);
                // When collapsedOffset equals expandedOffset the ratio is 0/0, and no callback
                // gets a slide report.
                if (Double.isNaN(offset)) continue;
                callback.onSlide(top, offset, fitToContents);
            }else if (top > collapsedOffset){
                // Beyond collapsed, down to parentHeight, the offset stays at 0.
                callback.onSlide(top, 0, fitToContents);
            }else {
                // Above expanded, e.g. expanded 96, minOffset 0, top 48: 48 divided by 96 plus 1
                // gives 1.5, and top 0 gives 2.
                offset = ((double) expandedOffset - (double) top) / ((double) expandedOffset - (double) minOffset) + 1;
                if (Double.isNaN(offset)) continue;
                callback.onSlide(top, offset, fitToContents);
            }
        }
    }

    /**
     * True only strictly between minOffset and expandedOffset, e.g. with 0 and 96, top 50 counts
     * but 0 and 96 do not.
     */
    private boolean isIntermediate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34152")) {
            return (boolean) ipChange.ipc$dispatch("34152", new Object[]{this, view});
        }
        int top = view.getTop();
        return top < expandedOffset && top > minOffset;
    }

    /**
     * Takes effect on the next touch or nested scroll, with no relayout.
     */
    public void setFitToContents(boolean fitToContents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34178")) {
            ipChange.ipc$dispatch("34178", new Object[]{this, fitToContents});
            return;
        }
        this.fitToContents = fitToContents;
    }

    /**
     * Starts an animated move to top via dragHelper; the state becomes SETTLING while frames run
     * and targetState once SettleRunnable finds the helper done.
     */
    private void settleTo(View child, int top, int targetState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34139")) {
            ipChange.ipc$dispatch("34139", new Object[]{this, child, top, targetState});
            return;
        }
        // A false return means no motion is needed, so the target state is set at once.
        if (dragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            dispatchState(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            dispatchState(targetState);
        }
    }

    /**
     * Stored in a HashSet, so the same listener added twice is notified once.
     */
    public void addRefreshListener(RefreshListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34137")) {
            ipChange.ipc$dispatch("34137", new Object[]{this, listener});
            return;
        }
        refreshListeners.add(listener);
    }

    /**
     * Read only by onTouchEvent.
     */
    public void setDraggable(boolean draggable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34175")) {
            ipChange.ipc$dispatch("34175", new Object[]{this, draggable});
            return;
        }
        this.draggable = draggable;
    }

    /**
     * Invoked only from onStopNestedScroll when the sheet stops exactly at peekOffset in
     * fitToContents mode.
     */
    private void dispatchRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34141")) {
            ipChange.ipc$dispatch("34141", new Object[]{this});
            return;
        }
        for (RefreshListener listener : refreshListeners) {
            listener.onRefresh(this);
        }
    }

    /**
     * Animates the sheet from the peek position up to expandedOffset over 300 ms; does nothing
     * unless the sheet view exists and the state is STATE_PEEK.
     */
    public void animateToExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34182")) {
            ipChange.ipc$dispatch("34182", new Object[]{this});
            return;
        }

        WeakReference<V> reference = viewRef;
        if (reference == null) {
            return;
        }
        View view = reference.get();
        // The state stays STATE_PEEK during the animation and becomes STATE_EXPANDED only when it
        // ends.
        if (view != null && state == STATE_PEEK) {
            // Cancelling a running animation still fires its end listener, so it dispatches
            // STATE_EXPANDED before the new one starts.
            if (settleAnimator != null) {
                settleAnimator.cancel();
                settleAnimator = null;
            }
            // Animated values run from peekOffset down to expandedOffset, and only the per-frame
            // differences move the view.
            settleAnimator = ValueAnimator.ofInt(peekOffset, expandedOffset);
            settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IpChange $ipChange;
                // Starts at peekOffset so the first frame's delta is measured from it, e.g. peek
                // 450 and a first value of 400 move the sheet up by 50.
                int previousValue = peekOffset;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "34071")) {
                        ipChange.ipc$dispatch("34071", new Object[]{this, valueAnimator});
                        return;
                    }
                    int value = (int) valueAnimator.getAnimatedValue();
                    // Relative moves keep any offset the view already had; the total shift is
                    // expandedOffset minus peekOffset.
                    int delta = value - previousValue;
                    ViewCompat.offsetTopAndBottom(view, delta);
                    previousValue = value;
                    dispatchOnSlide(view.getTop());
                }
            });
            settleAnimator.addListener(new AnimatorListenerAdapter() {
                private IpChange $ipChange;

                // Also called after cancel, so the sheet is reported expanded even if it stopped
                // partway.
                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "34397")) {
                        ipChange.ipc$dispatch("34397", new Object[]{this, animation});
                        return;
                    }
                    dispatchState(STATE_EXPANDED);
                }
            });
            // Accelerates toward the end of the 300 ms run.
            settleAnimator.setInterpolator(new AccelerateInterpolator());
            settleAnimator.setDuration(300);
            settleAnimator.start();
        }
    }

    /**
     * Rules ViewDragHelper follows while dragging the sheet; its position limits come from the
     * offsets computed in onLayoutChild.
     */
    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        private IpChange $ipChange;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34542")) {
                return (boolean) ipChange.ipc$dispatch("34542", new Object[]{this,child,pointerId});
            }
            // No capture while already dragging, while hidden, or in fitToContents mode, where the
            // sheet is moved by nested scroll instead.
            if (TwoStagesBottomSheetBehavior.this.state == STATE_DRAGGING ||
                    TwoStagesBottomSheetBehavior.this.state == TwoStagesBottomSheetBehavior.STATE_HIDDEN ||
                    TwoStagesBottomSheetBehavior.this.fitToContents) {
                return false;
            }
            if (TwoStagesBottomSheetBehavior.this.touchingScrollingChild) {
                return false;
            }
            // Here state is the behavior's field; when expanded, a pointer that began on content
            // still able to scroll up is left to the content.
            if (state == STATE_EXPANDED && activePointerId == pointerId) {
                View scroll = nestedScrollingChildRef.get();
                if (scroll != null && ViewCompat.canScrollVertically(scroll, -1)) {
                    // Let the content scroll up
                    return false;
                }
            }
            // Only the sheet view itself may be captured.
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34508")) {
                ipChange.ipc$dispatch("34508", new Object[]{this, changedView, left, top, dx, dy});
                return;
            }
            // Each drag step reports the new top to slide callbacks.
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34501")) {
                ipChange.ipc$dispatch("34501", new Object[]{this, state});
                return;
            }
            // The parameter is ViewDragHelper's own state and shadows the field; only its dragging
            // state is forwarded.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                dispatchState(STATE_DRAGGING);
            }
        }

        // Picks where a released drag settles; rests between minOffset and expandedOffset, or on
        // minOffset, are kept without animating.
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34517")) {
                ipChange.ipc$dispatch("34517", new Object[]{this, releasedChild, xvel, yvel});
                return;
            }
            // In fitToContents mode a release leaves the sheet where it is.
            if (fitToContents) {
                return;
            }
            int top;
            int targetState;
            if (isIntermediate(releasedChild)) {
                dispatchState(STATE_HIDDEN);
                return;
            }
            if (releasedChild.getTop() == minOffset) {
                dispatchState(STATE_HALF_EXPANDED);
                return;
            }
            // Negative velocity is upward, so any upward fling expands.
            if (yvel < 0) { // Moving up
                top = expandedOffset;
                targetState = STATE_EXPANDED;
            } else if (yvel == 0.f) {
                // A release with no velocity goes to the nearer of expanded and collapsed, by the
                // same rule as onStopNestedScroll.
                int currentTop = releasedChild.getTop();
                if (Math.abs(currentTop - expandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                    top = expandedOffset;
                    targetState = STATE_EXPANDED;
                } else {
                    top = collapsedOffset;
                    targetState = STATE_COLLAPSED;
                }
            } else {
                // A downward fling expands from half-expanded or hidden and collapses from every
                // other state.
                if (state == STATE_HALF_EXPANDED || state == STATE_HIDDEN) {
                    top = expandedOffset;
                    targetState = STATE_EXPANDED;
                } else {
                    top = collapsedOffset;
                    targetState = STATE_COLLAPSED;
                }
            }
            // settleCapturedViewAt returns false when already at the target, in which case the
            // state is set immediately.
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                dispatchState(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild,
                        new TwoStagesBottomSheetBehavior.SettleRunnable(releasedChild, targetState));
            } else {
                dispatchState(targetState);
            }
        }

        // Vertical drags stay between minOffset and parentHeight, so the sheet can be dragged
        // fully below the parent bottom.
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34480")) {
                return (int) ipChange.ipc$dispatch("34480", new Object[]{this, child, top, dy});
            }
            return MathUtils.clamp(top, minOffset, parentHeight);
        }

        // Returning the current left blocks any horizontal movement.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34470")) {
                return (int) ipChange.ipc$dispatch("34470", new Object[]{this, child, left, dx});
            }
            return child.getLeft();
        }

        // A positive range tells ViewDragHelper the view can be dragged vertically, which it needs
        // before checking the touch slop.
        @Override
        public int getViewVerticalDragRange(View child) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34492")) {
                return (int) ipChange.ipc$dispatch("34492", new Object[]{this, child});
            }
            return parentHeight - minOffset;
        }
    };

    /**
     * Carries only the state code through instance-state saving, on top of the parent's saved
     * state.
     */
    public static class SavedState extends AbsSavedState {
        private static transient IpChange $ipChange;
        final int state;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Read after the superclass has read its part, matching the write order in
            // writeToParcel.
            state = source.readInt();
        }

        public SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34328")) {
                ipChange.ipc$dispatch("34328", new Object[]{this, out, flags});
                return;
            }
            // The superclass part is written first, then the state code; the Parcel constructor
            // reads them back in this order.
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }

        /**
         * ClassLoaderCreator lets the platform pass a class loader for the nested super state.
         */
        public static final Creator<TwoStagesBottomSheetBehavior.SavedState> CREATOR = new ClassLoaderCreator<TwoStagesBottomSheetBehavior.SavedState>() {
            private IpChange $ipChange;

            @Override
            public TwoStagesBottomSheetBehavior.SavedState createFromParcel(Parcel in, ClassLoader loader) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34571")) {
                    return (TwoStagesBottomSheetBehavior.SavedState) ipChange.ipc$dispatch("34571", new Object[]{this, in, loader});
                }
                return new TwoStagesBottomSheetBehavior.SavedState(in, loader);
            }

            @Override
            public TwoStagesBottomSheetBehavior.SavedState createFromParcel(Parcel in) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34575")) {
                    return (TwoStagesBottomSheetBehavior.SavedState) ipChange.ipc$dispatch("34575", new Object[]{this, in});
                }
                // Without a loader the super state is read with a null class loader.
                return new TwoStagesBottomSheetBehavior.SavedState(in, null);
            }

            @Override
            public TwoStagesBottomSheetBehavior.SavedState[] newArray(int size) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34578")) {
                    return (TwoStagesBottomSheetBehavior.SavedState[]) ipChange.ipc$dispatch("34578", new Object[]{this, size});
                }
                return new TwoStagesBottomSheetBehavior.SavedState[size];
            }

        };
    }

    /**
     * Frame-by-frame driver for a settle started by settleTo or onViewReleased; it reposts itself
     * on the view until dragHelper reports the motion finished.
     */
    public class SettleRunnable implements Runnable {
        private IpChange $ipChange;
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34422")) {
                ipChange.ipc$dispatch("34422", new Object[]{this});
                return;
            }
            // continueSettling(true) advances the settle one step; while it returns true the
            // runnable is posted again for the next frame, and otherwise the final state is
            // dispatched.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                dispatchState(targetState);
            }
        }
    }

    /**
     * Marks int values that hold state codes; its source retention means it is discarded at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {
    }
}
