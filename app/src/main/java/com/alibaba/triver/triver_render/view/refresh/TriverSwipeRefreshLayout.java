/*
 * Turns a downward drag on content that is already at its top into an offset of half the finger's
 * travel. The offset is kept in mOffset and written by applyOffset to every child's translation.
 * onInterceptTouchEvent takes over the gesture once the finger passes the touch slop, and
 * onTouchEvent then feeds each move to onDrag, which sets the header's progress and state and asks
 * the listeners. On release the header's state picks refresh or collapse; both go through
 * setRefreshingWithNotify, which animates mOffset. Every state change except the reset in
 * setHeaderView passes through changeState, which reports only real transitions.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets its content be pulled down from the top, showing a {@link RefreshHeader} above it. Pulled
 * past the refresh distance and let go, it refreshes: it holds the header open and tells its
 * listeners, until setRefreshing(false). Past the pull distance it asks the reach-distance
 * listener once a drag whether to stop the pull.
 */
public class TriverSwipeRefreshLayout extends FrameLayout {

    /** Hears a drag pass the pull distance, the finger leave, and a refresh start. */
    public interface OnReachDistanceRefreshListener {
        /**
         * Called on each up or cancel of a drag this layout took over, before it decides whether
         * to refresh.
         */
        void onMotionEventUp();

        /** True stops this drag. */
        boolean onReachPullRefreshDistance();

        /**
         * Called only when a refresh starts with notify set: a released pull, or
         * setRefreshingWithNotify(true, true).
         */
        void onRefresh();
    }

    /** Hears a refresh start, each pull distance and each state change. */
    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * The offset after DRAG_RATE, sent on every move of a drag that is not stopped.
         */
        void onPullDistance(int distance);

        /**
         * Not called for the silent reset to NONE in setHeaderView.
         */
        void onRefreshStateChanged(RefreshHeader.RefreshState prevState, RefreshHeader.RefreshState newState);
    }

    /**
     * The content moves half the finger's travel: a 200px drag gives a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mHeader;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled;
    private boolean mSecondFloorEnabled;
    /**
     * Also the header's height and how far it hides above the top; the default 64dp is 128px at
     * density 2.
     */
    private int mDistanceToRefresh;
    private int mPullRefreshDistance;
    private OnReachDistanceRefreshListener mReachDistanceListener;
    private OnPullRefreshListener mPullRefreshListener;

    private final int mTouchSlop;
    private float mDownY;
    /**
     * Set once a move passes the slop; from then on the layout, not its children, gets the
     * gesture.
     */
    private boolean mDragging;
    /**
     * Makes sure the reach-distance listener is asked at most once per drag.
     */
    private boolean mReachSent;
    /**
     * Set when the listener ends the drag: later moves are ignored and the release never
     * refreshes.
     */
    private boolean mDragStopped;
    private int mOffset;
    private ValueAnimator mOffsetAnimator;

    public TriverSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDistanceToRefresh = Math.round(64 * getResources().getDisplayMetrics().density);
    }

    public void enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void enableSecondFloor(boolean enable) {
        mSecondFloorEnabled = enable;
    }

    /** How far, in pixels, the content is pulled before letting go refreshes. */
    public void setDistanceToRefresh(int distance) {
        // With 0 a pull never reaches RELEASE_TO_REFRESH, so letting go never refreshes.
        mDistanceToRefresh = Math.max(0, distance);
        if (mHeader != null) {
            // Keeps the header's height equal to the distance, so a fully open header shows
            // exactly its own height.
            mHeader.getLayoutParams().height = mDistanceToRefresh;
            mHeader.requestLayout();
        }
    }

    /** How far, in pixels, the content is pulled before the reach-distance listener is asked; 0 never. */
    public void setPullRefreshDistance(int distance) {
        mPullRefreshDistance = Math.max(0, distance);
    }

    public void setReachDistanceRefreshListener(OnReachDistanceRefreshListener listener) {
        mReachDistanceListener = listener;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    /** Puts the header above the content in place of the previous one. */
    public void setHeaderView(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header != null) {
            // A view that still has a parent cannot be added, so it is detached first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // Index 0 puts the header behind the content in drawing order.
            super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mDistanceToRefresh));
            header.changeToState(RefreshHeader.RefreshState.NONE);
            // Places the new header for the offset the content already has.
            applyOffset(mOffset);
        }
    }

    public RefreshHeader getRefresHeader() {
        return mHeader;
    }

    public boolean isRefreshing() {
        return mHeader != null && mHeader.getCurrentState() == RefreshHeader.RefreshState.REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshingWithNotify(refreshing, false);
    }

    /** Opens the header and refreshes (telling the listeners when notify), or closes it. */
    public void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        if (refreshing) {
            // Already refreshing is a no-op, so the listeners are not told twice.
            if (mHeader == null || isRefreshing()) {
                return;
            }
            changeState(RefreshHeader.RefreshState.REFRESHING);
            animateOffsetTo(mDistanceToRefresh);
            if (notify) {
                if (mReachDistanceListener != null) {
                    mReachDistanceListener.onRefresh();
                }
                if (mPullRefreshListener != null) {
                    mPullRefreshListener.onRefresh();
                }
            }
        } else {
            // Always animates back to 0, even when no refresh was running; this is how a short
            // pull collapses.
            changeState(RefreshHeader.RefreshState.NONE);
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or while the content can still scroll up, the touches are left to the
        // children.
        if (!mPullRefreshEnabled || mHeader == null || isRefreshing() || canContentScrollUp()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mReachSent = false;
                mDragStopped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel past the slop starts a drag; mDownY moves to this point so
                // the offset grows from 0 instead of jumping by the slop.
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        // True steals the rest of the gesture, which then arrives in onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mDragStopped) {
                    // A finger 300px below mDownY gives 150; moving above mDownY clamps the offset
                    // to 0.
                    int offset = Math.max(0, Math.round((ev.getY() - mDownY) * DRAG_RATE));
                    applyOffset(offset);
                    onDrag(offset);
                }
                // Moves stay consumed after a stop, but the content no longer follows.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mReachDistanceListener != null) {
                    mReachDistanceListener.onMotionEventUp();
                }
                // Refreshes only when the last move left the header in RELEASE_TO_REFRESH and the
                // drag was not stopped.
                if (!mDragStopped && mHeader.getCurrentState() == RefreshHeader.RefreshState.RELEASE_TO_REFRESH) {
                    setRefreshingWithNotify(true, true);
                } else {
                    setRefreshingWithNotify(false, false);
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(int offset) {
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onPullDistance(offset);
        }
        // With a pull distance of 100 the listener is asked at the first offset of 100 or more;
        // mReachSent is set even when no listener answers.
        if (mPullRefreshDistance > 0 && offset >= mPullRefreshDistance && !mReachSent) {
            mReachSent = true;
            // A true answer collapses the header and skips the progress and state updates below.
            if (mReachDistanceListener != null && mReachDistanceListener.onReachPullRefreshDistance()) {
                mDragStopped = true;
                setRefreshingWithNotify(false, false);
                return;
            }
        }
        if (mDistanceToRefresh > 0) {
            // Progress is capped at 1: an offset of 32 with a distance of 64 gives 0.5, and 128
            // gives 1.
            mHeader.setProgress(Math.min(1f, offset / (float) mDistanceToRefresh));
        }
        if (offset == 0) {
            changeState(RefreshHeader.RefreshState.NONE);
        } else if (mDistanceToRefresh > 0 && offset >= mDistanceToRefresh) {
            changeState(RefreshHeader.RefreshState.RELEASE_TO_REFRESH);
        } else {
            changeState(RefreshHeader.RefreshState.PULL_TO_REFRESH);
        }
    }

    private void changeState(RefreshHeader.RefreshState state) {
        if (mHeader == null) {
            return;
        }
        RefreshHeader.RefreshState prev = mHeader.getCurrentState();
        // Repeating the current state does nothing, so the listener hears only real transitions.
        if (prev == state) {
            return;
        }
        mHeader.changeToState(state);
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(prev, state);
        }
    }

    private void animateOffsetTo(int target) {
        // Cancelling first keeps two animations from writing mOffset at once.
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        // Starts from the current offset, so a release mid-pull animates from where the finger
        // left off.
        mOffsetAnimator = ValueAnimator.ofInt(mOffset, target);
        mOffsetAnimator.setDuration(200);
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mOffsetAnimator.start();
    }

    /** Moves the content down by the offset and the header with it, just above the content. */
    private void applyOffset(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header sits at offset minus distance: with a distance of 128 and an offset of 64
            // it is at -64, showing its lower half.
            child.setTranslationY(child == mHeader ? offset - mDistanceToRefresh : offset);
        }
    }

    /** Whether the content, or its only child down the line, can still scroll up. */
    private boolean canContentScrollUp() {
        // Walks from the last child, so the first child that is not the header counts as the
        // content.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mHeader) {
                return canScrollUp(child);
            }
        }
        // Without content the layout always counts as at its top.
        return false;
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // Descends only through groups with exactly one child; a group with more is judged by its
        // own scroll alone.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
            return canScrollUp(((ViewGroup) view).getChildAt(0));
        }
        return false;
    }
}
