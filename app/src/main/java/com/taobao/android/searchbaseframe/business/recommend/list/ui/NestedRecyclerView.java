/*
 * Provides an outer vertical list that hands scrolling and flings on to an inner list held
 * somewhere under rcmdContainer. On each touch down it looks up the first shown RecyclerView under
 * the container as the current child. While the outer list sits at its bottom, it stops
 * intercepting moves and restarts the gesture so the child receives it. A downward fling records
 * its velocity, and a scroll listener sums the pixels this list moves. When scrolling goes idle at
 * the bottom, the unused fling distance becomes a fling on the child. As a nested-scrolling
 * parent, it takes scroll deltas first until the container reaches the top.
 */
package com.taobao.android.searchbaseframe.business.recommend.list.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingParent2;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    /**
     * Set by fling() and cleared by the first onScrolled after it, which resets totalConsumeDy so
     * the count starts with that fling.
     */
    private boolean isStartFling = false;
    private boolean isNestedFling = false;
    private float startY;
    private RecyclerView currentChildRecyclerView;
    private FrameLayout rcmdContainer;
    /**
     * Pixels this list has scrolled since the current fling started; cleared again in
     * dispatchChildFling.
     */
    int totalConsumeDy = 0;
    /**
     * Velocity of the last accepted positive fling, or 0 after a rejected or upward fling.
     */
    private int velocityY = 0;
    private FlingHelper helper;
    public NestedRecyclerView(@NonNull Context context) {

        this(context,null);

    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        helper = new FlingHelper(getContext());
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle state triggers the hand-off, so leftover distance is computed once
                // the outer fling has fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchChildFling();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // a new fling restarts counting the distance this list has scrolled
                if (isStartFling) {
                    totalConsumeDy = 0;
                    isStartFling = false;
                }
                totalConsumeDy += dy;

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                currentChildRecyclerView = findChildRecyclerView(rcmdContainer);
                break;
            case MotionEvent.ACTION_MOVE:
                float dY = ev.getY() - startY;
                // A finger moving down while the list is at its top is not intercepted, so
                // children get that move.
                if (dY > 0 && isScrollTop()) {
                    return false;
                }
                // At the bottom, moves in either direction are never intercepted, which leaves
                // them to the child list.
                if (isScrollBottom()) {
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dY = ev.getY() - startY;
                // At the bottom, with the finger moving up or the container not yet at the top,
                // the same event is sent as CANCEL and then DOWN. This ends the current gesture
                // and starts a new one from here, so later moves go to the child. The event keeps
                // the DOWN action when it reaches super.onTouchEvent.
                if (isScrollBottom() && (dY < 0 || !isChildRvTop())) {

                    // restart the gesture so the child list can take it over
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(ev);

                    ev.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(ev);

                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean fling = super.fling(velocityX, velocityY);
        // Only a successful fling with positive velocity is remembered. Any other fling zeroes
        // velocityY, so no child fling follows it.
        if (fling && velocityY > 0) {
            isStartFling = true;
            this.velocityY = velocityY;

        } else {
            this.velocityY = 0;
        }
        return fling;
    }

    // hands the fling distance this list could not use on to the child list
    private void dispatchChildFling() {

        if (isScrollBottom()) {
            if (velocityY != 0) {
                // Example: the spline distance for the velocity is 3000 px and this list consumed
                // 1200 px. The child is then flung with the velocity computed for the remaining
                // 1800 px. If the distance is not greater than the consumed pixels, the child gets
                // nothing.
                double rcmdDistance = helper.getSplineFlingDistance(velocityY);
                if (rcmdDistance > totalConsumeDy) {
                    childFling(helper.getVelocityByDistance(rcmdDistance - totalConsumeDy));
                }

            }
        }
        // Both counters are cleared on every idle state, whether or not a child fling happened.
        totalConsumeDy = 0;
        velocityY = 0;

    }

    private void childFling(int velocityY) {
        if (currentChildRecyclerView != null) {
            currentChildRecyclerView.fling(0, velocityY);
        }
    }

    /**
     * Searches depth-first in child order and returns the first shown RecyclerView. A RecyclerView
     * that is not shown is still searched into as a ViewGroup. A null group gives null.
     */
    private RecyclerView findChildRecyclerView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof RecyclerView && view.isShown()) {
                    return (RecyclerView) view;
                } else if (view instanceof ViewGroup) {
                    RecyclerView recyclerView = findChildRecyclerView((ViewGroup) view);
                    if (recyclerView != null) {
                        return recyclerView;
                    }
                }
            }

        }
        return null;
    }

    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }

    public boolean isScrollBottom() {

        return !canScrollVertically(1);
    }

    private boolean isChildRvTop() {

        // Counts as top when the container's top within its parent is below 1 px. A null container
        // is never at the top.
        return rcmdContainer != null && rcmdContainer.getTop() < 1;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Never consumes a child's fling.
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        // Until the container reaches the top, this list scrolls by the whole delta and reports
        // all of the vertical delta as consumed. For example, with dy = 30 this list moves 30 px
        // and the child moves none. The horizontal delta is scrolled but consumed[0] is left as
        // is.
        if (!isChildRvTop()) {
            scrollBy(dx, dy);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Log.i("NestedRecyclerView", "onNestedScroll  dyConsumed =" + dyConsumed + "  dyUnconsumed" + dyUnconsumed);

        // Leftover delta is taken only when the child consumed nothing in this step.
        if (dyConsumed == 0) {
            scrollBy(dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll, whatever the axes or type.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }
}
