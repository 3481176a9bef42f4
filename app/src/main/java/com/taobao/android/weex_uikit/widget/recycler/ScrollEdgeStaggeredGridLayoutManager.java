/*
 * Staggered grid layout manager that, after each vertical scroll, tells its MUSRecyclerView
 * whether the list has hit its top or bottom edge, judged by whether the scroll moved anything.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollEdgeStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private MUSRecyclerView mMusRecyclerView;
    public ScrollEdgeStaggeredGridLayoutManager(int spanCount, int orientation, MUSRecyclerView musRecyclerView) {
        super(spanCount, orientation);
        this.mMusRecyclerView = musRecyclerView;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled;
        try {
            // A request that moves nothing means an edge: positive dy is the bottom, negative dy
            // the top, and any movement clears both flags. On reaching the bottom while the nested
            // view's mTopHeaderOffset is 0, the current total scroll offset is stored there. Any
            // exception is printed and reported as no scroll.
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
            if (mMusRecyclerView != null)
                if (scrolled == 0) {
                    if (dy > 0) {
                        mMusRecyclerView.setReachBottomEdge(true);
                        if (mMusRecyclerView.getNestedRecyclerView().mTopHeaderOffset == 0) {
                            mMusRecyclerView.getNestedRecyclerView().mTopHeaderOffset = mMusRecyclerView.getTotalScrollOffset();
                        }
                    } else if (dy < 0) {
                        mMusRecyclerView.setReachTopEdge(true);
                    }
                } else if (dy != 0) {
                    mMusRecyclerView.setReachBottomEdge(false);
                    mMusRecyclerView.setReachTopEdge(false);
                }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        return scrolled;
    }

    /**
     * Passes the flag straight through; updateDataSource uses it to clear the bottom flag before
     * new data arrives.
     */
    public void setReachBottomEdge(boolean reachBottomEdge){
        mMusRecyclerView.setReachBottomEdge(reachBottomEdge);
    }
}
