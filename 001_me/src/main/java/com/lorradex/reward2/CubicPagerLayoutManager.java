/*
 * Layout manager built on l that turns its scroll callbacks into PageListener events. Both scroll
 * overrides store the latest dx in scrollOffset before delegating, and a value of 0 or more is
 * passed as the forward flag to onPageDetached and onPageSelected. st keeps the state it is given:
 * a 2 sets wasDragging, and a 0 reads the view from snapHelper, updates lastPosition and, if
 * wasDragging was set and the position changed, reports onPageSelected. hu(RecyclerView) passes
 * the parent to snapHelper.yb and passes childAttachListener to parent.yb.
 */
package com.lorradex.reward2;

import android.content.Context;
import android.view.View;

import com.lorradex.ej.RecyclerView;
import com.lorradex.ej.l;
import com.lorradex.ej.uq;
import com.lorradex.handler.AppLog;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 1174, 23})
public class CubicPagerLayoutManager extends l {

    public final RecyclerView.c childAttachListener;
    public final uq snapHelper;
    public PageListener pageListener;
    // dx from the most recent call to either scroll override; its sign gives the forward flag of
    // both page events.
    public int scrollOffset;
    public int scrollState;
    // Position of the last view that snapHelper returned in st; it starts at 0 and is also the
    // holder whose hint yb(RecyclerView, pq) stops.
    public int lastPosition;
    public boolean wasDragging = false;
    public boolean scrollEnabled = true;

    public CubicPagerLayoutManager(Context context, int orientation, boolean reverse) {
        super(context, orientation, reverse);
        this.childAttachListener = new RecyclerView.c() {
            @Override
            public void yb(View view) {
                // only the first attached child counts as the initial page
                if(pageListener != null && xs() == 1) {
                    pageListener.onFirstPageShown();
                }
            }
            @Override
            public void ne(View view) {
                if(pageListener != null) {
                    // A detach that follows a scroll with dx 0 or more is reported as forward,
                    // with the position that hu gives for the detached view.
                    pageListener.onPageDetached(scrollOffset >= 0, hu(view));
                }
            }
        };
        this.snapHelper = new uq();
    }

    @Override
    public void hu(RecyclerView parent) {
        super.hu(parent);
        snapHelper.yb(parent);
        parent.yb(childAttachListener);
    }

    @Override
    public void yb(RecyclerView parent, RecyclerView.pq recycler) {
        super.yb(parent, recycler);
        try {
            // The cast throws if the holder returned for lastPosition is not a
            // RewardExpressHolder; the catch only logs the message, so the base call above has
            // already run.
            RewardExpressHolder holder = (RewardExpressHolder) parent.v(lastPosition);
            if(holder != null) {
                holder.stopHint();
            }

        } catch (Exception e) {
            AppLog.logDefault("cubic detached exception:" + e.getMessage());
        }
    }

    @Override
    public void st(int state) {
        scrollState = state;
        if(state == 0) {
            // report a page change once the snapped position differs from the last one
            View view = snapHelper.yb(this);
            boolean stopped = true;
            if(view != null) {
                int position = hu(view);
                // When snapHelper returns null, stopped stays true and nothing is reported; with
                // lastPosition 3 and a snapped position of 4, stopped is false and lastPosition
                // becomes 4.
                stopped = lastPosition == position;
                lastPosition = position;
            }
            if(wasDragging) {
                // Cleared even when nothing is reported, so each state 2 allows at most one
                // onPageSelected at the next state 0.
                wasDragging = false;
                if(!stopped && pageListener != null) {
                    // If n() returns 5, position 4 is flagged as the bottom page.
                    pageListener.onPageSelected(scrollOffset >= 0, lastPosition, lastPosition == n() - 1);
                }
            }
        }
        if(state == 2) {
            wasDragging = true;
        }
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public int ne(int dx, RecyclerView.pq recycler, RecyclerView.xs state) {
        scrollOffset = dx;
        return super.ne(dx, recycler, state);
    }

    @Override
    public int yb(int dx, RecyclerView.pq recycler, RecyclerView.xs state) {
        scrollOffset = dx;
        return super.yb(dx, recycler, state);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public interface PageListener {

        void onFirstPageShown();

        void onPageDetached(boolean forward, int position);

        void onPageSelected(boolean forward, int position, boolean isBottom);

    }

}
