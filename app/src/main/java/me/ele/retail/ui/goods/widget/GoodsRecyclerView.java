/*
 * Coordinates several goods lists so that only one is scrolled by a drag at a time. Each instance
 * takes an id from a static counter and sits in the shared static map while attached to a window.
 * Each list's scroll listener claims the shared running id when its drag starts and tells every
 * other registered list to stop intercepting touches. It clears the claim and releases all lists
 * when scrolling settles or the owning list goes idle.
 */
package me.ele.retail.ui.goods.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Map;

import me.ele.retail.widget.LoadMoreRecyclerView;

public class GoodsRecyclerView extends LoadMoreRecyclerView {

    /**
     * Next id to hand out; post-incremented once per constructed view, so ids run 0, 1, 2 and so
     * on.
     */
    public static int sIdAcc = 0;
    /**
     * Id of the list currently being dragged, or NO_ID when none; shared by all instances.
     */
    public static int sRunningId = -1;
    @NonNull
    public static Map<Integer, GoodsRecyclerView> sMap = new ArrayMap<>();
    public static final int NO_ID = -1;


    public boolean mSuspendInterceptTouchEvent = false;
    @NonNull
    public final NestedScrollingChildHelper mScrollingChildHelper = new GoodsScrollingChildHelper(this);
    public int mId;

    public GoodsRecyclerView(Context context) {
        this(context, null);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollingChildHelper.setNestedScrollingEnabled(true);
        mId = sIdAcc++;
        addOnScrollListener(new ScrollFreezeListener());
    }

    private void setSuspendInterceptTouchEvent(boolean b) {
        mSuspendInterceptTouchEvent = b;
    }

    /**
     * Looks each value up again by key; the list whose id equals runningId keeps its current flag.
     */
    private static void freezeExcept(int runningId) {
        for (int except : sMap.keySet()) {
            if (except != runningId) {
                sMap.get(except).setSuspendInterceptTouchEvent(true);
            }
        }
    }

    private static void unfreezeAll() {
        for (GoodsRecyclerView goodsRecyclerView : sMap.values()) {
            goodsRecyclerView.setSuspendInterceptTouchEvent(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sMap.put(mId, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sMap.remove(mId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result = false;
        // A suspended list returns false without asking the superclass, so it never takes over the
        // gesture from its children.
        if (!mSuspendInterceptTouchEvent) {
            result = super.onInterceptTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    // While one list is dragged, the other lists stop intercepting touch events
    public class ScrollFreezeListener extends OnScrollListener {
        private ScrollFreezeListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the first list to start dragging claims the running id; a second list starting
            // a drag while the id is held changes nothing.
            if (newState == SCROLL_STATE_DRAGGING) {
                if (sRunningId == NO_ID) {
                    sRunningId = mId;
                    freezeExcept(sRunningId);
                }
            } else if (newState == SCROLL_STATE_SETTLING || (newState == SCROLL_STATE_IDLE && sRunningId == mId)) {
                sRunningId = NO_ID;
                unfreezeAll();
            }
        }
    }

}
