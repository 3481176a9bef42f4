/*
 * Relays RecyclerView scroll callbacks to the owning DXRecyclerLayout as events. While a staggered
 * grid scrolls, it stores the first visible item position of each span in one reused event. It
 * also hands the first span's value to the layout as its scroll position, then posts that event.
 * When scrolling goes idle it posts a new scroll-end event. A null layout reference makes both
 * callbacks do nothing.
 */
package com.taobao.android.dinamicx.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXRecyclerEvent;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScrollListener extends RecyclerView.OnScrollListener {

    public static final long DXRECYCLERLAYOUT_ONSCROLLEND = 2691126191158604142L;

    public static final long DXRECYCLERLAYOUT_ONSCROLLPOSITION = 5594686471838570673L;

    /**
     * One instance is reused for every scroll callback, so each post overwrites the positions from
     * the previous one.
     */
    protected DXRecyclerEvent onScrollPosition = new DXRecyclerEvent(DXRECYCLERLAYOUT_ONSCROLLPOSITION);

    static {
        ReportUtil.addClassCallTime(969659481);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate the array, one entry per span.
            int[] scrollPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            this.onScrollPosition.setPositions(scrollPositions);

            if (recyclerLayout != null) {
                // The layout receives -1 when no span position is available.
                int scrollPosition = -1;
                if (scrollPositions != null && scrollPositions.length > 0) {
                    scrollPosition = scrollPositions[0];
                }
                recyclerLayout.setScrollPosition(scrollPosition);
                recyclerLayout.postEvent(this.onScrollPosition);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the end event fires once scrolling has stopped.
        if (newState == 0) {
            if (recyclerLayout != null) {
                recyclerLayout.postEvent(new DXEvent(DXRECYCLERLAYOUT_ONSCROLLEND));
            }
        }
    }

    private DXRecyclerLayout recyclerLayout;

    public ScrollListener(DXRecyclerLayout recyclerLayoutRef) {
        super();
        recyclerLayout = recyclerLayoutRef;
    }
}
