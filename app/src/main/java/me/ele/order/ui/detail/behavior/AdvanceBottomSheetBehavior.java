/*
 * A CoordinatorLayout behavior that moves a bottom sheet by shifting its top in response to
 * vertical nested scrolls from a scrolling descendant, then animates it to a rest position when
 * the scroll stops. onLayoutChild records the parent height, reapplies the remembered top offset
 * and finds the scrolling descendant. onNestedPreScroll moves the sheet between hideableTop and a
 * lower stop, and onStopNestedScroll picks a target from the expanded, middle, anchor and peek
 * offsets. currentTop is shared by drag, animation and layout, so the sheet keeps its position
 * across relayouts. State listeners hear only real state changes, while callbacks hear every slide
 * step and every settle.
 */
package me.ele.order.ui.detail.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import me.ele.DisplayUtils;
import me.ele.EventTracker;

public class AdvanceBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int STATE_DRAGGING = 1; // 拖动

    public static final int STATE_SETTLING = 2; // 处于固定状态

    public static final int STATE_EXPANDED = 3; // 展开

    public static final int STATE_COLLAPSED = 4; // 折叠

    public static final int STATE_HIDDEN = 5; // 不可见

    public static final int STATE_HALF_EXPANDED = 6; // 半折叠

    public static final int STATE_ANCHOR = 7; // 悬浮

    /**
     * Starts as STATE_SETTLING, which is the only state from which collapse() runs.
     */
    private int state = STATE_SETTLING;

    /**
     * Weak references keep the behavior from holding the sheet or its scrolling descendant alive;
     * both are refreshed on every layout.
     */
    private WeakReference<View> viewRef;

    private WeakReference<View> scrollingChildRef;

    /**
     * 展开时的顶端偏移
     */
    private int expandedOffset;

    /**
     * 折叠时的顶端偏移
     */
    private int collapsedOffset;

    /**
     * 悬浮时的顶端偏移
     */
    private int anchorOffset;

    /**
     * 完全折叠和完全隐藏的临界顶端偏移值
     */
    private int peekHeightWithMargin;

    /**
     * 向上拖动时的最小顶端偏移
     */
    private int hideableTop = 0;

    /**
     * 拖动时的顶端偏移
     */
    private int currentTop;

    /**
     * When true, the sheet can rest at anchorOffset and its lower drag stop becomes
     * peekHeightWithMargin instead of collapsedOffset.
     */
    private boolean allowAnchor;

    private int parentHeight;

    /**
     * Holds the single running settle animation; cancelAnimation clears it before a new one starts
     * or a nested scroll begins.
     */
    private ValueAnimator animator;

    private Set<Callback> callbacks = new HashSet<>();

    private Set<StateChangeListener> stateListeners = new HashSet<>();

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // The parent lays the child out first, then it is moved by currentTop, so a relayout does
        // not reset a dragged or animated position.
        ViewCompat.offsetTopAndBottom(child, currentTop); // 调整正在滚动的子View
        dispatchOnSlide(currentTop, false);
        // 尝试获取父布局高度
        parentHeight = parent.getHeight();
        // The peek offset is 29dp below the parent's bottom edge and is recomputed from the parent
        // height on every layout.
        peekHeightWithMargin = parentHeight + DisplayUtils.dp2px(29.0f);
        viewRef = new WeakReference<>(child);
        // 尝试寻找滚动子View
        scrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        cancelAnimation(); // 取消动画
        // Stopping a running settle lets the new drag start from wherever the sheet currently is;
        // only vertical nested scrolls are accepted.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed) {
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        // A positive dy moves the sheet up by lowering its top.
        if (dy > 0) { // 手势向上滑动
            // Clamped case, e.g. top 100, hideableTop 0, dy 150: newTop is -50, so 100 is
            // consumed, the sheet stops at 0 and the remaining 50 goes to the scrolling child.
            if (newTop < hideableTop) { // 停留在展开状态，消耗dy
                consumed[1] = currentTop - hideableTop;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                dispatchOnSlide(child.getTop(), false);
                setStateInternal(STATE_DRAGGING);
            } else { // 可以继续滑动，全部消耗dy
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                dispatchOnSlide(child.getTop(), false);
                setStateInternal(STATE_HIDDEN);
            }
        } else if (dy < 0) { // 手势向下滑动
            // 未滑动到顶时，优先滑动子View
            if (!ViewCompat.canScrollVertically(scrollingChildRef.get(), -1)) {
                int stopY;
                if (allowAnchor) {
                    stopY = peekHeightWithMargin;
                } else {
                    stopY = collapsedOffset;
                }
                if (newTop > stopY) {
                    // 停留在折叠状态，消耗部分dy
                    consumed[1] = currentTop - stopY;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    dispatchOnSlide(child.getTop(), false);
                    setStateInternal(STATE_COLLAPSED);
                } else {
                    // 可以继续滑动，全部消耗dy
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    dispatchOnSlide(child.getTop(), false);
                    setStateInternal(STATE_HIDDEN);
                }
            }
        }
        // Stores the final top so later layouts and onStopNestedScroll start from it.
        this.currentTop = child.getTop();
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        currentTop = child.getTop();
        int middleOffset = getMiddleOffset();
        // Regions are tested in order; anything outside them, such as sitting exactly on
        // expandedOffset, leaves the sheet in place and only reports the current state.
        if (expandedOffset < currentTop && currentTop < middleOffset) { // 展开状态边界
            int dy = expandedOffset - currentTop;
            // Example: expanded 200, middle 600, top 400 gives dy -200 over a span of -400, so 100
            // ms.
            int duration = computeDuration(dy, expandedOffset - middleOffset);
            setStateInternal(STATE_HALF_EXPANDED);
            animateTo(child, dy, duration, STATE_SETTLING);
            // Callbacks hear the target state right away, while state listeners hear it only when
            // the animation ends.
            dispatchOnStateChanged(STATE_SETTLING);
        } else if (allowAnchor && middleOffset <= currentTop && currentTop < anchorOffset) { // 中间状态与悬浮状态边界
            int dy = middleOffset - currentTop;
            int duration = computeDuration(dy, middleOffset - anchorOffset);
            setStateInternal(STATE_HALF_EXPANDED);
            animateTo(child, dy, duration, STATE_EXPANDED);
            dispatchOnStateChanged(STATE_EXPANDED);
        } else if (allowAnchor && anchorOffset <= currentTop && currentTop < peekHeightWithMargin) { // 悬浮状态与折叠状态边界
            int dy = peekHeightWithMargin - currentTop;
            int duration = computeDuration(dy, peekHeightWithMargin - anchorOffset);
            setStateInternal(STATE_ANCHOR);
            animateTo(child, dy, duration, STATE_COLLAPSED);
            dispatchOnStateChanged(STATE_COLLAPSED);
            // Sends a tracking event each time the sheet settles from the anchor region down to
            // the peek offset.
            trackAnchorExpand();
        } else if (!allowAnchor && middleOffset <= currentTop && currentTop <= collapsedOffset) { // 中间状态与折叠状态边界
            int dy = middleOffset - currentTop;
            int duration = computeDuration(dy, middleOffset - collapsedOffset);
            setStateInternal(STATE_HALF_EXPANDED);
            animateTo(child, dy, duration, STATE_EXPANDED);
            dispatchOnStateChanged(STATE_EXPANDED);
        } else { // 其他
            dispatchOnStateChanged(state);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // Takes the fling only from the tracked scrolling child and only while the sheet sits
        // below hideableTop, so the child does not fling while the sheet is still moving.
        return target == scrollingChildRef.get() && child.getTop() > hideableTop;
    }

    private int computeDuration(int currentHeight, int totalHeight) {
        // A full span takes 200 ms; when both arguments share a sign the result lies between 0 and
        // 200.
        float duration = (float) currentHeight / totalHeight * 200;
        return (int) duration;
    }

    private void animateTo(View child, int dy, int duration, int state) {
        animateToWithCallback(child, dy, duration, state, false);
    }

    private void animateToWithCallback(final View child, int dy, int duration, final int state, final boolean fromUser) {
        cancelAnimation();
        // Animates a relative distance from the current position, not an absolute top.
        animator = ValueAnimator.ofInt(0, dy);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Only the change since the previous frame is applied, so the total movement over
                // the animation equals dy.
                ViewCompat.offsetTopAndBottom(child, value - lastValue);
                lastValue = value;
                currentTop = child.getTop();
                dispatchOnSlide(currentTop, fromUser);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            private int originalLayerType;

            @Override
            public void onAnimationStart(Animator animation) {
                originalLayerType = child.getLayerType();
                // A hardware layer is used while animating and the previous layer type is restored
                // at the end.
                child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                child.setLayerType(originalLayerType, null);
                // Animator calls onAnimationEnd after a cancel as well, so a cancelled animation
                // still sets its target state.
                setStateInternal(state);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration).start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Depth-first search: returns the view itself if it is a NestedScrollingChild, otherwise the
     * first match among its children in index order, otherwise null.
     */
    private View findScrollingChild(View view) {
        if (!(view instanceof NestedScrollingChild)) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View scrollingChild = findScrollingChild(group.getChildAt(i));
                    if (scrollingChild != null) {
                        return scrollingChild;
                    }
                }
            }
            return null;
        }
        return view;
    }

    /**
     * Listeners are notified only when the value actually changes, so repeated calls with the same
     * state are silent.
     */
    private void setStateInternal(@State int state) {
        if (this.state != state) {
            this.state = state;
            for (StateChangeListener listener : stateListeners) {
                listener.onStateChanged(this, state);
            }
        }
    }

    private void dispatchOnSlide(int top, boolean fromUser) {
        for (Callback callback : callbacks) {
            callback.onSlide(this, top, fromUser);
        }
    }

    private void dispatchOnStateChanged(@State int state) {
        for (Callback callback : callbacks) {
            callback.onStateChanged(this, state);
        }
    }

    public void expand() {
        // Runs only from STATE_EXPANDED or STATE_HALF_EXPANDED; the sheet reports HALF_EXPANDED
        // while moving to expandedOffset and ends in SETTLING.
        if (state == STATE_EXPANDED | state == STATE_HALF_EXPANDED) {
            View child = viewRef.get();
            if (child != null) {
                setStateInternal(STATE_HALF_EXPANDED);
                int dy = getExpandedOffset() - child.getTop();
                animateTo(child, dy, 300, STATE_SETTLING);
            }
        }
    }

    public void collapse() {
        // Animates from the current top down to the peek offset, ends in COLLAPSED and marks the
        // slide events as fromUser.
        if (state == STATE_SETTLING) {
            final View child = viewRef.get();
            if (child != null) {
                int top = child.getTop();
                int dy = peekHeightWithMargin - top;
                animateToWithCallback(child, dy, 300, STATE_COLLAPSED, true);
            }
        }
    }

    public void hide() {
        if (state == STATE_COLLAPSED) {
            View child = viewRef.get();
            if (child != null) {
                // The distance is measured from the peek offset, not from the current top, so the
                // sheet is expected to sit at peekHeightWithMargin when hide() runs.
                int dy = getExpandedOffset() - peekHeightWithMargin;
                animateToWithCallback(child, dy, 300, STATE_SETTLING, true);
            }
        }
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void addStateListener(StateChangeListener listener) {
        stateListeners.add(listener);
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public int getExpandedOffset() {
        return expandedOffset;
    }

    public void setExpandedOffset(int offset) {
        // Also moves currentTop so the next layout places the sheet at the new expanded offset.
        currentTop = offset;
        expandedOffset = offset;
    }

    public int getCollapsedOffset() {
        return collapsedOffset;
    }

    public void setCollapsedOffset(int offset) {
        collapsedOffset = offset;
    }

    public int getAnchorOffset() {
        return anchorOffset;
    }

    public void setAnchorOffset(int offset) {
        anchorOffset = offset;
    }

    public int getMiddleOffset() {
        // Integer midpoint, e.g. 200 and 1001 give 600.
        return (expandedOffset + collapsedOffset) / 2;
    }

    public void setAllowAnchor(boolean allowAnchor) {
        this.allowAnchor = allowAnchor;
    }

    public int getState() {
        return state;
    }

    private void trackAnchorExpand() {
        View child = viewRef.get();
        if (child != null) {
            EventTracker.track(child, 3484);
        }
    }

    /**
     * Empty Callback so a subclass can override just the method it needs.
     */
    public static class CallbackAdapter implements Callback {

        @Override
        public void onStateChanged(AdvanceBottomSheetBehavior behavior, int state) {

        }

        @Override
        public void onSlide(AdvanceBottomSheetBehavior behavior, int top, boolean fromUser) {

        }
    }

    /**
     * Unlike StateChangeListener, onStateChanged here runs on every stop of a nested scroll and
     * may repeat the same state.
     */
    public interface Callback {

        void onStateChanged(AdvanceBottomSheetBehavior behavior, @State int state);

        void onSlide(AdvanceBottomSheetBehavior behavior, int top, boolean fromUser);
    }

    public interface StateChangeListener {

        void onStateChanged(AdvanceBottomSheetBehavior behavior, @State int state);
    }
}
