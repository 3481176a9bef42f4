/*
 * Staggered grid layout manager that keeps scrolling ahead of Muise cells. After each scroll it
 * builds and recycles views for the next few cells that have not requested layout. It also holds
 * downward scrolls while the next cells are still calculating layout. onScroll needs the recycler
 * captured by onMeasure and does nothing before the first measure pass. Positions count the
 * wrapper's headers, so the header count is subtracted before raw adapter data is read.
 */
package com.taobao.android.xsearchplugin.muise;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;

public class AsyncLayoutManager extends StaggeredGridLayoutManager {
    private RecyclerView.Recycler mRecycler;
    public PartnerRecyclerView mRecyclerView;
    /**
     * The last position handled by onScroll; -1 means none yet, so the first valid position is
     * always processed.
     */
    private int mLast = -1;

    public AsyncLayoutManager(PartnerRecyclerView recyclerView, int spanCount, int orientation) {
        super(spanCount, orientation);
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScroll();
            }
        });
        // Eight cached views leave room for the up to three views that onScroll builds ahead.
        mRecyclerView.setItemViewCacheSize(8);
    }

    public void onScroll() {
        if (mRecycler == null) {
            return;
        }

        int firstVisibleItem = mRecyclerView.findPartlyLastVisibleItemPosition();
        if (firstVisibleItem < 0 || firstVisibleItem >= mRecyclerView.getAdapter().getItemCount()) {
            return;
        }


        // Scroll events repeat while the position stays the same, so work runs once per new
        // position.
        if (mLast == firstVisibleItem) {
            return;
        }
        mLast = firstVisibleItem;

        // Pre-create views for the next few cells that have not requested a layout yet
        for (int i = firstVisibleItem + 1; Math.min(firstVisibleItem + 4, mRecyclerView.getAdapter().getItemCount() - mRecyclerView.getFooterViewsCount()) > i; i++) {

            int position = i - mRecyclerView.getHeaderViewsCount();

            RecyclerView.Adapter baseAdapter = mRecyclerView.getRawAdapter();
            int count = baseAdapter.getItemCount();

            // Positions that fall on headers or past the raw data are skipped.
            if (position < 0 || position >= count) {
                continue;
            }

            Object object = ((BaseListAdapter) baseAdapter).getItemData(position);
            if (object instanceof MuiseCellBean && !((MuiseCellBean) object).requestLayout) {
                // getViewForPosition creates and binds the view ahead of time, and recycleView
                // returns it to the recycler for reuse when the cell scrolls in.
                View view = mRecycler.getViewForPosition(i);
                mRecycler.recycleView(view);
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Only the first recycler is kept.
        if (mRecycler == null) {
            mRecycler = recycler;
        }

        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Upward scrolls are never held.
        if (dy < 0) {
            return super.scrollVerticallyBy(dy, recycler, state);
        }

        int maxFirstVisibleItem = mRecyclerView.findPartlyLastVisibleItemPosition();
        if (maxFirstVisibleItem < 0 || maxFirstVisibleItem >= mRecyclerView.getAdapter().getItemCount()) {
            return super.scrollVerticallyBy(dy, recycler, state);
        }

        boolean needWait = false;

        // Checks the reported position and the one after it. For example, at position 10 with
        // enough items, i is 10 and 11.
        for (int i = maxFirstVisibleItem; Math.min(maxFirstVisibleItem + 2, mRecyclerView.getAdapter().getItemCount() - mRecyclerView.getFooterViewsCount()) > i; i++) {
            BaseListAdapter baseAdapter = (BaseListAdapter) mRecyclerView.getRawAdapter();
            int position = i - mRecyclerView.getHeaderViewsCount();
            int count = baseAdapter.getItemCount();

            if (position < 0 || position >= count) {
                continue;
            }
            Object object = baseAdapter.getItemData(position);
            if (object instanceof MuiseCellBean && !((MuiseCellBean) object).layoutCalcDone) {
                needWait = true;
                break;
            }
        }

        // Hold the scroll until the upcoming cells have finished their layout calculation
        if (needWait) {
            super.scrollVerticallyBy(0, recycler, state);
            return dy;
        }
        else {
            return super.scrollVerticallyBy(dy, recycler, state);
        }
    }
}
