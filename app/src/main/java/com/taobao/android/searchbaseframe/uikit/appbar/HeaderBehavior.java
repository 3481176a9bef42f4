/*
 * Turns vertical drags on a SlideFrameLayout inside a CoordinatorLayout into changes of the view's
 * offset, and turns the release into a fling. onInterceptTouchEvent watches a gesture until it
 * moves past the touch slop, then returns true so that the rest of the gesture goes to
 * onTouchEvent. onTouchEvent turns each move into a dy and passes it to scroll.
 * setHeaderTopBottomOffset clamps and applies the new offset and reports the amount consumed to
 * onScroll. Both handlers share the last Y, the active pointer, the velocity tracker and the
 * dragging flag, and a DOWN must set the pointer before moves are tracked.
 */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 滑动时候的协议
 */
@SuppressWarnings("WeakerAccess")
public abstract class HeaderBehavior<V extends SlideFrameLayout> extends CoordinatorLayout.Behavior<V> {

    /**
     * Marks that no finger is being tracked; the MOVE branches check for it and ignore the event.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Y of the tracked finger at the last applied step, in the child's touch coordinates.
     */
    private int mLastMotionY;             // 手指上次点击的位置
    /**
     * Pointer id, not index, so the same finger is found again after other fingers go down or up.
     */
    private int mActivePointerId = INVALID_POINTER; // 手指的索引
    /**
     * Only present from an accepted DOWN until UP or CANCEL, when it is recycled and set to null.
     */
    private VelocityTracker mVelocityTracker; // 惯性滑动检测
    /**
     * Set once the finger passes the touch slop and cleared on DOWN, UP and CANCEL;
     * setHeaderTopBottomOffset also reads it to decide whether to call onScroll.
     */
    private boolean mIsBeingDragged;    // 是否正在拖拽
    /**
     * -1 means not yet read; both touch handlers fill it from ViewConfiguration on first use
     * because no Context is available earlier.
     */
    private int mTouchSlop = -1;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true only once a drag has started, which makes CoordinatorLayout send the rest of
     * the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child,
                                         MotionEvent ev) {
        // When AndroidInstantRuntime.support is true for this key, the whole call goes to
        // $ipChange and none of the code below runs; every method here has the same guard.
        if (AndroidInstantRuntime.support($ipChange, "119001")) {
            return (boolean) $ipChange.ipc$dispatch("119001", new Object[]{this, parent, child, ev});
        }

        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // A drag already in progress claims each later MOVE at once, without checking the slop
        // again.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        final int y;

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 取消之前需要处理的滑动事件
                mIsBeingDragged = false;
                // Lets the child stop a running fling, so a new touch takes over from it.
                child.abortScrollOnTouchDown();

                final int x = (int) ev.getX();
                final int initialMotionY = (int) ev.getY();

                // A touch outside the child, or on a child that canDragView refuses, leaves no
                // active pointer, so later MOVEs in this gesture are ignored.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, initialMotionY)) {
                    mLastMotionY = initialMotionY;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    ensureVelocityTracker();
                    onTouchDown(child);

                } else {
                    mActivePointerId = INVALID_POINTER;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                        activePointerId);
                // -1 means the tracked finger is not in this event.
                if (pointerIndex == -1) {
                    break;
                }

                y = (int) MotionEventCompat.getY(ev, pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);

                // Example: with a slop of 8, last Y 100 and current Y 91, yDiff is 9, so the drag
                // starts and 91 becomes the new reference.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                }
                break;
            }

            // Ends tracking and frees the tracker; the return value below is then false.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
            default:
        }

        // Every event from an accepted DOWN onward feeds the tracker, so the fling on UP has the
        // whole gesture's history.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return mIsBeingDragged;
    }

    /**
     * Always returns true except for a DOWN that is refused or a MOVE without the tracked finger.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "119008")) {
            return (boolean) $ipChange.ipc$dispatch("119008", new Object[]{this, parent, child, ev});
        }

        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        final int y;

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int initialMotionY = (int) ev.getY();
                final boolean isInBoundsOfHeader =
                        parent.isPointInChildBounds(child, x, initialMotionY);

                // Refusing the DOWN here tells CoordinatorLayout not to send this gesture to the
                // behavior.
                if (!isInBoundsOfHeader || !canDragView(child)) {
                    return false;
                }

                mLastMotionY = initialMotionY;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                ensureVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev,
                        mActivePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                y = (int) MotionEventCompat.getY(ev, activePointerIndex);
                // Positive when the finger moves up, because dy is the old Y minus the new Y.
                int dy = mLastMotionY - y;

                if (!mIsBeingDragged) {
                    if (Math.abs(dy) > mTouchSlop) {
                        mIsBeingDragged = true;
                        // Removes the slop from the first step so the content does not jump.
                        // Example: slop 8 and dy 12 gives 4; dy -12 gives -4.
                        if (dy > 0) {
                            dy -= mTouchSlop;
                        } else {
                            dy += mTouchSlop;
                        }
                    }
                }

                if (mIsBeingDragged) {
                    mLastMotionY = y;
                    // We're being dragged so scroll the header
                    scroll(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            }

            // The velocity is measured in pixels per second. The fling runs from minus the drag
            // range up to 0, and the code then falls through to CANCEL's cleanup.
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float yvel =
                            VelocityTrackerCompat.getYVelocity(mVelocityTracker, mActivePointerId);
                    fling(parent, child, -getScrollRangeForDragFling(child),
                            0, yvel);
                }
                // $FALLTHROUGH
            }
            // onTouchFinished runs only if a drag actually started, so a tap does not trigger it.
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    onTouchFinished(child);

                    mIsBeingDragged = false;
                }
                mActivePointerId = INVALID_POINTER;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        // Keeps receiving this gesture's events.
        return true;
    }

    /**
     * 设置当前child的偏移
     *
     * @param parent     parent
     * @param child      child
     * @param offset     偏移量
     * @param minOffset  最小偏移量
     * @param maxOffset  最大偏移量
     * @return 消耗的偏移量
     */
    @SuppressWarnings("UnusedReturnValue")
    private int setHeaderTopBottomOffset(CoordinatorLayout parent, V child,
                                         int offset, int minOffset, int maxOffset) {
        if (AndroidInstantRuntime.support($ipChange, "119048")) {
            return (int) $ipChange.ipc$dispatch("119048", new Object[]{this, parent, child, offset, minOffset, maxOffset});
        }

        // Example: offset -4 with min -300 and max 0 and a current offset of 0 stays -4, and
        // consumed is 0 - (-4) = 4.
        final int curOffset = child.getCurrentOffset();

        int consumed = 0;

        // A minOffset of 0, or a current offset outside [minOffset, maxOffset], leaves the offset
        // unchanged and consumed at 0.
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            offset = constrain(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                child.setOffset(offset);
                // Update how much dy we have consumed
                consumed = curOffset - offset;
            }
        }
        //如果正在拖拽或者惯性滑动
        if (mIsBeingDragged || child.isFling()) {
            // onScroll receives consumed even when it is 0, as long as a drag or fling is active.
            onScroll(consumed, child);
        }
        return consumed;
    }

    /**
     * 滑动
     *
     * @param coordinatorLayout parent
     * @param header            header
     * @param dy                offset
     * @param minOffset         min
     * @param maxOffset         max
     * @return 消耗的偏移量
     */
    protected final int scroll(CoordinatorLayout coordinatorLayout, V header, int dy,
                     int minOffset, int maxOffset) {
        if (AndroidInstantRuntime.support($ipChange, "119028")) {
            return (int) $ipChange.ipc$dispatch("119028", new Object[]{this, coordinatorLayout, header, dy, minOffset, maxOffset});
        }
        // Turns a finger delta into a target offset: moving up by dy lowers the offset by dy, and
        // the next method clamps it.
        return setHeaderTopBottomOffset(coordinatorLayout, header,
                header.getCurrentOffset() - dy, minOffset, maxOffset);
    }

    /**
     * 惯性滑动
     *
     * @param parent      parent
     * @param view        控制滑动的view
     * @param minOffset   最小滑动距离
     * @param maxOffset   最大滑动距离
     * @param velocityY   当前拖拽速度
     * @return 惯性滑动是否成功
     */
    protected final boolean fling(CoordinatorLayout parent, V view, int minOffset, int maxOffset, float velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "118960")) {
            return (boolean) $ipChange.ipc$dispatch("118960", new Object[]{this, parent, view, minOffset, maxOffset, velocityY});
        }
        // Whether a fling runs, and how it ends, is decided by the view's own fling.
        return view.fling(minOffset, maxOffset, velocityY);
    }

    /**
     * 拖拽时候，最大的距离
     *
     * @param view view
     * @return 最大拖拽偏移
     */
    protected int getMaxDragOffset(V view) {
        if (AndroidInstantRuntime.support($ipChange, "118978")) {
            return (int) $ipChange.ipc$dispatch("118978", new Object[]{this, view});
        }
        // By default a drag can move the view up by its full height, down to -height, with an
        // upper limit of 0.
        return -view.getHeight();
    }

    /**
     * 拖拽松手后的距离
     *
     * @param view view
     * @return 惯性滑动的范围
     */
    protected int getScrollRangeForDragFling(V view) {
        if (AndroidInstantRuntime.support($ipChange, "118992")) {
            return (int) $ipChange.ipc$dispatch("118992", new Object[]{this, view});
        }
        // The positive range; the UP branch negates it to get the fling's lowest offset.
        return view.getHeight();
    }

    /**
     * 速度追踪
     */
    private void ensureVelocityTracker() {
        if (AndroidInstantRuntime.support($ipChange, "118946")) {
            $ipChange.ipc$dispatch("118946", new Object[]{this});
            return;
        }
        // Reuses a tracker that already exists, so a repeated DOWN does not obtain a second one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Receives the offset applied by each step, as the current offset minus the new one.
     */
    protected abstract void onScroll(int consumed, V child);

    /**
     * Called only for a DOWN accepted in onInterceptTouchEvent, after the tracker is ready.
     */
    protected abstract void onTouchDown(V child);

    /**
     * Empty by default; subclasses can override it to react when a drag ends.
     */
    protected void onTouchFinished(V child) {
        if (AndroidInstantRuntime.support($ipChange, "119020")) {
            $ipChange.ipc$dispatch("119020", new Object[]{this, child});
        }
    }

    /**
     * 约束至
     *
     * @param amoun    当前offset
     * @param low      min
     * @param high     max
     * @return 当前offset
     */
    private static int constrain(int amoun, int low, int high) {
        if (AndroidInstantRuntime.support($ipChange, "118929")) {
            return (int) $ipChange.ipc$dispatch("118929", new Object[]{amoun, low, high});
        }
        // Returns low when the value is below the range and high when it is above. Example:
        // constrain(-350, -300, 0) is -300.
        return amoun < low ? low : (amoun > high ? high : amoun);
    }

    /**
     * 控制的view这里默认是使用{@link SlideFrameLayout}
     *
     * @param view view
     * @return 是否可以拖拽
     */
    protected boolean canDragView(V view) {
        if (AndroidInstantRuntime.support($ipChange, "118916")) {
            return (boolean) $ipChange.ipc$dispatch("118916", new Object[]{this, view});
        }
        // Any view can be dragged unless a subclass overrides this.
        return true;
    }

    /**
     * Static, so one value is shared by every instance; each method's guard reads it.
     */
    private static transient  IpChange $ipChange;
}
