/*
 * Passes leftover upward fling momentum from a list nested inside an item of an outer RecyclerView
 * to that outer list. fling records the velocity of each accepted upward fling. The scroll
 * listener sums the dy scrolled since that fling began. When scrolling goes idle,
 * dispatchParentFling compares the distance FlingHelper predicts for that velocity with what was
 * actually scrolled, and flings the outer list by the difference. The outer list and the item
 * holding this view are found by walking up the parent chain. The item is captured on the first
 * touch-down, so no hand-off happens before the list has been touched.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class RcmdRecyclerView extends PartnerRecyclerView {

    private FlingHelper mFlingHelper;
    private int mMaxDistance = 0;
    /**
     * 过程中记录惯性滑动的y轴偏移速率
     **/
    private int mVelocityY = 0;
    /**
     * Outermost ViewGroup below the outer RecyclerView, i.e. this list's item in the outer list;
     * set on the first ACTION_DOWN and kept afterwards.
     */
    private View viewHolderContainer;
    /**
     * Set by an accepted upward fling so that the next onScrolled starts totalDy again from zero.
     */
    boolean isStartFling = false;
    /**
     * 记录累计滑动的y轴距离，开始fling后的第一次滑动时重置为0
     */
    int totalDy = 0;
    /**
     * Cached outer list; while no RecyclerView ancestor is found it stays null and the search is
     * repeated at each idle.
     */
    private RecyclerView mParentRecyclerView = null;
    private RecyclerView parentRV = null;

    public RcmdRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RcmdRecyclerView(Context context) {
        this(context, null);
    }

    public RcmdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mFlingHelper = new FlingHelper(context);
        mMaxDistance = mFlingHelper.getVelocityByDistance(Constant.screen_height * 4);
        setOverScrollMode(OVER_SCROLL_NEVER);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isStartFling) {
                    totalDy = 0;
                    isStartFling = false;
                }
                totalDy += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle is the only state that triggers the hand-off, because by then totalDy
                    // holds the whole distance scrolled since the fling began.
                    dispatchParentFling();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void dispatchParentFling() {
        if (mParentRecyclerView == null) {
            mParentRecyclerView = findParentRecyclerView(this);
        }

        // 没有外层RecyclerView，不处理
        if (mParentRecyclerView == null) {
            return;
        }

        // Hands off only when this list's item sits at the outer list's top; otherwise the
        // recorded velocity and totalDy are left as they are.
        if (isContainerTop()) {
            if (mVelocityY != 0) {
                double splineFlingDistance = mFlingHelper.getSplineFlingDistance(mVelocityY);
                // 惯性滑动的距离大于记录的，传递剩余距离给外层容器；否则不处理
                if (splineFlingDistance > Math.abs(totalDy)) {
                    // totalDy is negative for an upward scroll, so adding it subtracts what was
                    // already scrolled: a predicted 1000 px with totalDy -600 flings the outer
                    // list with the velocity for 400 px, negated to keep the upward direction.
                    mParentRecyclerView.fling(0, -mFlingHelper.getVelocityByDistance(splineFlingDistance + totalDy));
                }
                // Cleared so that a later idle without a new fling does not repeat the hand-off.
                totalDy = 0;
                mVelocityY = 0;
            }
        }
    }

    /**
     * 向上fling时记录速度，滑动停止后用于把剩余的fling距离传递给外层容器
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A detached view returns false and leaves the previously recorded velocity untouched.
        if (!isAttachedToWindow()) {
            return false;
        }
        boolean handle = super.fling(velocityX, velocityY);
        final int minFling = 0;
        // Only upward flings (negative velocityY) that super accepted are recorded; any other
        // fling clears mVelocityY so its end is never handed on.
        if (handle && velocityY < minFling) {
            isStartFling = true;
            mVelocityY = velocityY;
        } else {
            mVelocityY = 0;
        }
        return handle;
    }

    private RecyclerView findParentRecyclerView(RecyclerView rv) {
        if (parentRV == null) {
            // A parent that is not a View, such as the window root, makes the cast throw, and the
            // catch turns that into null.
            try {
                View tempView = (View) rv.getParent();
                while (tempView != null && !(tempView instanceof RecyclerView)) {
                    tempView = (View) tempView.getParent();
                }
                parentRV = (RecyclerView) tempView;
            } catch (Exception e) {
                parentRV = null;
            }
        }

        return parentRV;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The item is resolved only on the first touch-down and is then reused for every later
        // check.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && viewHolderContainer == null) {
            viewHolderContainer = getViewHolder();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isContainerTop() {
        // getTop is relative to the outer RecyclerView, so a top of 0 or 1 px counts as at the
        // top, while 2 px or more does not.
        return viewHolderContainer != null && viewHolderContainer.getTop() < 2;
    }

    // 返回外层RecyclerView下最靠外的ViewGroup，即所在的item容器
    private View getViewHolder() {
        View parent = (View) getParent();
        ViewGroup viewHolder = null;
        // Each step up remembers the latest ViewGroup, so when the loop reaches the RecyclerView,
        // viewHolder is that list's direct child.
        while (!(parent instanceof RecyclerView)) {
            if (parent instanceof ViewGroup) {
                viewHolder = (ViewGroup) parent;
            }
            parent = (View) parent.getParent();
        }
        return viewHolder;
    }

    private boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
