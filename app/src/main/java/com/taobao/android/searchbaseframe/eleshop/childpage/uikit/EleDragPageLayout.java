/*
 * Hosts page content in a full-size container with a pull header above it and acts as a
 * nested-scrolling parent that turns leftover vertical scroll at the content's edges into a
 * pull-down or pull-up drag. A touch drag moves the top offset mUpperScrollY (0 down to
 * -mMaxDragDistance) or the bottom offset mLowerScrollY (0 up to mMaxDragDistance) by half the
 * finger distance, and a top drag scrolls the container and slides the header in with it. When the
 * nested scroll stops, a drag that reached the full distance fires the IDragCallback, and any
 * offset then animates back to zero. Scroll left over at each step is shared with an optional
 * IDragSibling and with this view's own nested-scrolling ancestor through mChildHelper.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EleDragPageLayout extends FrameLayout implements NestedScrollingParent2 {

    /**
     * When AndroidInstantRuntime reports support for a method's id, each method forwards its call
     * through this field and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Drag states: none, top (content pulled down, header showing) and bottom (content pulled up);
     * the state picks which offset getCurrentOffset and switchPage read.
     */
    private static final int STATE_DRAG_NONE = 0;
    private static final int STATE_DRAG_TOP = 1;
    private static final int STATE_DRAG_BOTTOM = 2;

    /**
     * Lets this view act as a nested-scrolling child of its own parent, so scroll it does not
     * consume can move on up the hierarchy.
     */
    private NestedScrollingChildHelper mChildHelper;

    /**
     * getTop() recorded at ACTION_DOWN, or while the sibling drags, and used to cancel out this
     * view's own movement in later touch coordinates.
     */
    private int mLastTop;

    /**
     * Decides whether pulling is allowed in each direction and is told when a drag reaches the
     * full distance on release.
     */
    public interface IDragCallback {
        boolean canPullUp();

        boolean canPullDown();

        void onPullUp();

        void onPullDown();
    }

    /**
     * 兄弟View
     */
    public interface IDragSibling {

        /**
         * Read by this layout's canScrollVertically when neither pulling nor the scrolling child
         * can handle the direction.
         */
        boolean canScrollVertically(int direction);

        /**
         * 处理兄弟View的滑动，返回实际消费的距离。
         *
         * @param dy     Y轴移动距离
         * @param source 当前拖动的View
         * @return 实际消费的y
         */
        int onDrag(int dy, View source);
    }

    /**
     * Share of the finger distance a touch drag adds to an offset; 60 px of finger movement moves
     * the offset 30 px.
     */
    private float mDragFraction = 0.5f;
    /**
     * Slot 0 holds the pull header inflated in initHintViews.
     */
    private View[] mHintViews = new View[2];
    private FrameLayout mListContainer;
    private RecyclerView mRecycler;
    private IDragSibling mSibling;

    private int mCurrentState = STATE_DRAG_NONE;
    /**
     * Header's measured height, set on the first layout; it is both the clamp for each offset and
     * the threshold for switching pages.
     */
    private int mMaxDragDistance;
    /**
     * Top offset, kept in [-mMaxDragDistance, 0]; negative while the content is pulled down.
     */
    private int mUpperScrollY;
    /**
     * Bottom offset, kept in [0, mMaxDragDistance]; positive while the content is pulled up, and
     * it only tracks the distance without moving any view.
     */
    private int mLowerScrollY;

    private boolean mFirstLayout = true;
    private boolean mShouldOffset = true;
    private ValueAnimator mAnimation;
    private IDragCallback mCallback;
    /**
     * True while the sibling is taking part of the scroll; it stops dispatchTouchEvent from
     * offsetting event locations.
     */
    private boolean mIsSiblingDragging = false;

    /**
     * Target of the last scroll that began on the vertical axis alone; canScrollVertically asks it
     * whether it can still scroll up.
     */
    private
    @Nullable
    View mCurrentScrollingView;

    public void setDragSibling(IDragSibling listener) {
        if (AndroidInstantRuntime.support($ipChange, "59861")) {
            $ipChange.ipc$dispatch("59861", new Object[]{this, listener});
            return;
        }
        mSibling = listener;
    }

    public EleDragPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Nested scrolling is enabled on both the view and the helper so scrolls can be passed on
        // to this view's parent.
        super(context, attrs);
        ViewCompat.setNestedScrollingEnabled(this, true);
        mChildHelper = new NestedScrollingChildHelper(this);
        mChildHelper.setNestedScrollingEnabled(true);
        // The container is added before the header, so the header draws above the content.
        initHintViews();
    }

    public void setDragCallback(IDragCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "59852")) {
            $ipChange.ipc$dispatch("59852", new Object[]{this, callback});
            return;
        }
        mCallback = callback;
    }

    private void initHintViews() {
        if (AndroidInstantRuntime.support($ipChange, "59727")) {
            $ipChange.ipc$dispatch("59727", new Object[]{this});
            return;
        }
        mListContainer = new FrameLayout(getContext());
        addView(mListContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with this view as parent only for its layout params, then added by hand.
        mHintViews[0] = LayoutInflater.from(getContext()).inflate(R.layout.libsf_eleshop_childpage_pull_header, this, false);
        addView(mHintViews[0]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (AndroidInstantRuntime.support($ipChange, "59771")) {
            $ipChange.ipc$dispatch("59771", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Run once, because only after measuring is the header height known; the header is then
        // moved up by its full height, out of view.
        if (mFirstLayout) {
            mFirstLayout = false;
            ViewCompat.setTranslationY(mHintViews[0], -mHintViews[0].getMeasuredHeight());
            mMaxDragDistance = mHintViews[0].getMeasuredHeight();
        }
    }

    public void addSrpView(View srpView, ViewGroup.LayoutParams layoutParams) {
        if (AndroidInstantRuntime.support($ipChange, "59616")) {
            $ipChange.ipc$dispatch("59616", new Object[]{this, srpView, layoutParams});
            return;
        }
        // Content goes into the container so it moves with the scrollTo done in offsetTopHint.
        mListContainer.addView(srpView, layoutParams);
    }

    public void setRecyclerView(RecyclerView recycler) {
        if (AndroidInstantRuntime.support($ipChange, "59864")) {
            $ipChange.ipc$dispatch("59864", new Object[]{this, recycler});
            return;
        }
        // The recycler is only stored; scrollBy, stopScroll and stopNestedScroll forward to it.
        mRecycler = recycler;
    }

    public RecyclerView getRecycler() {
        if (AndroidInstantRuntime.support($ipChange, "59719")) {
            return (RecyclerView) $ipChange.ipc$dispatch("59719", new Object[]{this});
        }
        return mRecycler;
    }

    /**
     * Animates the offset of the current drag from its value to zero; nothing runs when the offset
     * is already zero.
     */
    private void bounceBack() {
        if (AndroidInstantRuntime.support($ipChange, "59632")) {
            $ipChange.ipc$dispatch("59632", new Object[]{this});
            return;
        }
        int offset = getCurrentOffset();
        if (offset != 0) {
            // The state is captured when the animation starts, so every frame updates the offset
            // that was being dragged even if later drags change mCurrentState.
            final int state = mCurrentState;
            mAnimation = ValueAnimator.ofInt(offset, 0);
            mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private static transient IpChange $ipChange;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "59890")) {
                        $ipChange.ipc$dispatch("59890", new Object[]{this, animation});
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    // A top frame also moves the header and container, and reaching zero there
                    // resets the state to none.
                    if (state == STATE_DRAG_TOP) {
                        mUpperScrollY = value;
                        offsetTopHint(value);
                    } else {
                        mLowerScrollY = value;
                    }
                    invalidate();
                }
            });
            mAnimation.start();
        }
    }

    private int getCurrentOffset() {
        if (AndroidInstantRuntime.support($ipChange, "59701")) {
            return (int) $ipChange.ipc$dispatch("59701", new Object[]{this});
        }
        int offset = mCurrentState == STATE_DRAG_NONE ? 0 :
                mCurrentState == STATE_DRAG_TOP ? mUpperScrollY : mLowerScrollY;
        return offset;
    }

    /**
     * Applies a drag step: dy > 0 shrinks a top drag if one is open, otherwise grows the bottom
     * drag; dy < 0 shrinks a bottom drag if open, otherwise grows the top drag; dy == 0 keeps the
     * state. Example with factor 0.5 and max 200: upper 0, dy -60 gives state top and upper
     * (int)(0 - 30) = -30, clamped to -30.
     */
    private void onDrag(int dy, float factor) {
        if (AndroidInstantRuntime.support($ipChange, "59745")) {
            $ipChange.ipc$dispatch("59745", new Object[]{this, Integer.valueOf(dy), Float.valueOf(factor)});
            return;
        }
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        if (dy > 0) {
            if (mUpperScrollY != 0) {
                mCurrentState = STATE_DRAG_TOP;
            } else {
                mCurrentState = STATE_DRAG_BOTTOM;
            }
        } else if (dy < 0) {
            if (mLowerScrollY != 0) {
                mCurrentState = STATE_DRAG_BOTTOM;
            } else {
                mCurrentState = STATE_DRAG_TOP;
            }
        }

        // Offsets are clamped so a drag never passes the header height nor crosses zero into the
        // other direction.
        if (mCurrentState == STATE_DRAG_TOP) {
            int newY = (int) (mUpperScrollY + dy * factor);
            mUpperScrollY = Math.max(-mMaxDragDistance, Math.min(newY, 0));
            offsetTopHint(mUpperScrollY);
        } else if (mCurrentState == STATE_DRAG_BOTTOM) {
            int newY = (int) (mLowerScrollY + dy * factor);
            mLowerScrollY = Math.min(mMaxDragDistance, Math.max(0, newY));
        }
    }

    private void onDrag(int dy) {
        if (AndroidInstantRuntime.support($ipChange, "59752")) {
            $ipChange.ipc$dispatch("59752", new Object[]{this, Integer.valueOf(dy)});
            return;
        }
        onDrag(dy, mDragFraction);
    }

    /**
     * Keeps the header's bottom edge at the container's top edge: with height 200 and dy -30 the
     * header is translated to -170 while the container is scrolled to -30.
     */
    private void offsetTopHint(int dy) {
        if (AndroidInstantRuntime.support($ipChange, "59739")) {
            $ipChange.ipc$dispatch("59739", new Object[]{this, Integer.valueOf(dy)});
            return;
        }
        mHintViews[0].setTranslationY(-mHintViews[0].getHeight() - dy);
        mListContainer.scrollTo(0, dy);
        // A top offset back at zero ends the drag.
        if (dy == 0) {
            mCurrentState = STATE_DRAG_NONE;
        }
    }

    private boolean isDragging() {
        if (AndroidInstantRuntime.support($ipChange, "59735")) {
            return ((Boolean) $ipChange.ipc$dispatch("59735", new Object[]{this})).booleanValue();
        }
        boolean ret = mLowerScrollY != 0 || mUpperScrollY != 0;
        return ret;
    }

    private boolean canPullDown() {
        if (AndroidInstantRuntime.support($ipChange, "59644")) {
            return ((Boolean) $ipChange.ipc$dispatch("59644", new Object[]{this})).booleanValue();
        }
        boolean can = mCallback != null && mCallback.canPullDown();
        return can;
    }

    private boolean canPullUp() {
        if (AndroidInstantRuntime.support($ipChange, "59654")) {
            return ((Boolean) $ipChange.ipc$dispatch("59654", new Object[]{this})).booleanValue();
        }
        boolean can = mCallback != null && mCallback.canPullUp();
        return can;
    }

    /**
     * Accepts the nested scroll only if an ancestor of this view accepts it through the helper;
     * when none does, this view declines and receives no later callbacks for that scroll.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (AndroidInstantRuntime.support($ipChange, "59832")) {
            return ((Boolean) $ipChange.ipc$dispatch("59832", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)})).booleanValue();
        }
        if (axes == SCROLL_AXIS_VERTICAL) {
            mCurrentScrollingView = target;
        }
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (AndroidInstantRuntime.support($ipChange, "59827")) {
            $ipChange.ipc$dispatch("59827", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)});
            return;
        }
        // Forwards the acceptance to this view's own parent.
        ViewParentCompat.onNestedScrollAccepted(getParent(), child, target,
                axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (AndroidInstantRuntime.support($ipChange, "59840")) {
            $ipChange.ipc$dispatch("59840", new Object[]{this, target, Integer.valueOf(type)});
            return;
        }
        // Ends this view's own nested scroll toward its parent before settling the drag.
        mChildHelper.stopNestedScroll(type);
        mIsSiblingDragging = false;

        // A running bounce-back is left to finish rather than being checked for a page switch and
        // restarted.
        if (mAnimation != null && mAnimation.isRunning()) {
            return;
        }

        // The page switch is checked while the offset is still at its full value; the bounce then
        // returns the offset to zero either way.
        switchPage();
        bounceBack();
    }

    /**
     * Returns true after firing onPullDown for a top drag at -mMaxDragDistance or onPullUp for a
     * bottom drag at mMaxDragDistance; smaller drags fire nothing.
     */
    private boolean switchPage() {
        if (AndroidInstantRuntime.support($ipChange, "59877")) {
            return ((Boolean) $ipChange.ipc$dispatch("59877", new Object[]{this})).booleanValue();
        }
        if (mCallback != null) {
            if (mCurrentState == STATE_DRAG_TOP) {
                if (mUpperScrollY <= -mMaxDragDistance) {
                    mCallback.onPullDown();
                    return true;
                }
            } else if (mCurrentState == STATE_DRAG_BOTTOM) {
                if (mLowerScrollY >= mMaxDragDistance) {
                    mCallback.onPullUp();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (AndroidInstantRuntime.support($ipChange, "59816")) {
            $ipChange.ipc$dispatch("59816", new Object[]{this, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)});
            return;
        }
        if (mSibling != null) {
            // The sibling takes unconsumed scroll first, and only what it leaves is passed on.
            dyUnconsumed -= mSibling.onDrag(dyUnconsumed, target);
        }
        // Leftover downward scroll is withheld from the parent while pull-down is allowed.
        if (dyUnconsumed < 0 && canPullDown()) dyUnconsumed = 0;// pullDown消费y
        mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "59693")) {
            return ((Boolean) $ipChange.ipc$dispatch("59693", new Object[]{this, ev})).booleanValue();
        }
        // On ACTION_DOWN the top is remembered; later events are shifted by how far this view's
        // top has moved since then, so children see positions as if it had not moved. While the
        // sibling drags, the reference is reset instead of shifting.
        if (mShouldOffset) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastTop = getTop();
            } else {
                if (!mIsSiblingDragging) {
                    ev.offsetLocation(0, getTop() - mLastTop);
                } else {
                    mLastTop = getTop();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setShouldOffsetY(boolean shouldOffsetY) {
        if (AndroidInstantRuntime.support($ipChange, "59865")) {
            $ipChange.ipc$dispatch("59865", new Object[]{this, Boolean.valueOf(shouldOffsetY)});
            return;
        }
        mShouldOffset = shouldOffsetY;
    }

    /**
     * During a fling, retracts an open drag at full rate and returns the dy it used. Example:
     * upper -50, dy 30 gives onDrag(30, 1), upper -20, return 30. With no open drag it returns 0.
     */
    private int onFling(int dy) {
        if (AndroidInstantRuntime.support($ipChange, "59764")) {
            return ((Integer) $ipChange.ipc$dispatch("59764", new Object[]{this, Integer.valueOf(dy)})).intValue();
        }
        if (!isDragging()) return 0;
        int remain = 0;
        if (dy > 0 && mUpperScrollY < 0) {
            remain = Math.max(mUpperScrollY, dy);
            onDrag(remain, 1);
        } else if (dy <= 0 && mLowerScrollY > 0) {
            remain = Math.min(dy, mLowerScrollY);
            onDrag(remain, 1);
        }
        return remain;
    }

    private void cancelAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "59686")) {
            $ipChange.ipc$dispatch("59686", new Object[]{this});
            return;
        }
        // The field is cleared only after a running animation is cancelled.
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.cancel();
            mAnimation = null;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "59784")) {
            return ((Boolean) $ipChange.ipc$dispatch("59784", new Object[]{this, target, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        // With a drag open, the pre-fling is not consumed, so the fling goes on and its steps
        // arrive as non-touch pre-scrolls that onFling uses to retract the drag.
        if (isDragging()) return false;
        try {
            cancelAnimation();
            // Any exception from the default handling is treated as not consuming the fling.
            boolean ret = super.onNestedPreFling(target, velocityX, velocityY);
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        if (AndroidInstantRuntime.support($ipChange, "59796")) {
            $ipChange.ipc$dispatch("59796", new Object[]{this, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed, Integer.valueOf(type)});
            return;
        }
        // Fling steps: first retract any open drag, and cancel a bounce if the fling moved it;
        // scroll left after that goes to the parent and then the sibling when moving down, or to
        // the sibling and then the parent when moving up.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            mIsSiblingDragging = false;
            int flingedY = onFling(dy);
            if (flingedY != 0) cancelAnimation();
            dy -= flingedY;
            if (dy == 0) {
                if (consumed != null) {
                    consumed[1] = flingedY;
                }
                return;
            }

            if (dy > 0) {
                // The helper writes the parent's share into consumed, so it is subtracted before
                // the fling's retraction is added back in.
                mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
                if (consumed != null) {
                    dy -= consumed[1];
                    consumed[1] += flingedY;
                }
                if (dy != 0 && mSibling != null) {
                    int consumedY = mSibling.onDrag(dy, target);
                    if (consumed != null) consumed[1] += consumedY;
                }
            } else {
                int consumedY = 0;
                if (mSibling != null) {
                    consumedY = mSibling.onDrag(dy, target);
                    mIsSiblingDragging = flingedY != 0;
                    dy -= consumedY;
                }
                // While pull-down is allowed, upward fling scroll is not offered to the parent.
                if (!canPullDown()) {
                    mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
                }
                if (consumed != null) consumed[1] += consumedY;
            }
            return;
        }
        // Without a consumed array nothing can be reported, so the step is only forwarded.
        if (consumed == null) {
            mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
            return;
        }

        // An open drag takes the whole step at half rate, so the content does not scroll until the
        // drag is back at zero.
        if (isDragging()) {
            cancelAnimation();
            // 如果已经拖出去一部分了，直接消费够。
            consumed[1] = dy;
            onDrag(dy);
            return;
        }

        // Touch order for a step: the parent, then the sibling, then a pull that starts only at
        // the target's edge.
        mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null, type);
        int unconsumedY = dy - consumed[1];
        if (unconsumedY == 0) return;

        if (mSibling != null) {
            int consumedY = mSibling.onDrag(unconsumedY, target);
            mIsSiblingDragging = consumedY != 0;
            // The target is shifted against what the sibling consumed, and the sibling's share
            // counts as consumed.
            ViewCompat.offsetTopAndBottom(target, -consumedY);
            consumed[1] += consumedY;
            unconsumedY -= consumedY;
        }

        // 消费没消费完的
        if (unconsumedY == 0) return;
        // dy > 0 with pull-up allowed and the target at its bottom starts a bottom drag; dy < 0
        // with pull-down allowed and the target at its top starts a top drag. The whole dy is
        // marked consumed while only the leftover is applied to the drag.
        if (dy > 0 && canPullUp()) {
            // pullUp消费y
            if (!target.canScrollVertically(1)) {
                consumed[1] = dy;
                onDrag(unconsumedY);
            }
        } else if (dy < 0 && canPullDown()) {
            // pullDown消费y
            if (!target.canScrollVertically(-1)) {
                consumed[1] = dy;
                onDrag(unconsumedY);
            }
        }
    }

    /**
     * Up (direction < 0) is true whenever pull-down is allowed, otherwise when the current
     * scrolling view or the sibling can scroll up. Down is true while pull-up is allowed and the
     * bottom drag is below the max, or when the sibling can scroll down. Direction 0 gives false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (AndroidInstantRuntime.support($ipChange, "59669")) {
            return ((Boolean) $ipChange.ipc$dispatch("59669", new Object[]{this, Integer.valueOf(direction)})).booleanValue();
        }
        if (canPullDown() && direction < 0) {
            return true;
        }
        if (direction > 0) {
            return (canPullUp() && mLowerScrollY < mMaxDragDistance) || (mSibling != null && mSibling.canScrollVertically(direction));
        } else if (direction < 0) {
            if (mCurrentScrollingView == null || !mCurrentScrollingView.canScrollVertically(direction)) {
                return mSibling != null && mSibling.canScrollVertically(direction);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling this layout scrolls only the recycler, and does nothing without one.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (AndroidInstantRuntime.support($ipChange, "59844")) {
            $ipChange.ipc$dispatch("59844", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
            return;
        }
        if (mRecycler != null) {
            mRecycler.scrollBy(x, y);
        }
    }

    @Override
    public void stopNestedScroll() {
        if (AndroidInstantRuntime.support($ipChange, "59870")) {
            $ipChange.ipc$dispatch("59870", new Object[]{this});
            return;
        }
        // Also ends the recycler's nested scroll, so both halves of the chain stop together.
        super.stopNestedScroll();
        if (mRecycler != null) {
            mRecycler.stopNestedScroll();
        }
    }

    /**
     * Halts the recycler's scroll, such as a running fling, and does nothing without one.
     */
    public void stopScroll() {
        if (AndroidInstantRuntime.support($ipChange, "59873")) {
            $ipChange.ipc$dispatch("59873", new Object[]{this});
            return;
        }
        if (mRecycler != null) {
            mRecycler.stopScroll();
        }
    }

}
