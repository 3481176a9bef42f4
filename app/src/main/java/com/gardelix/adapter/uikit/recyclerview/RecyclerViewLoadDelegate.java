/*
 * Watches a RecyclerView's scrolling and fires the OnLoadMore callback when a forward scroll
 * brings one of the last five items into view. A flag blocks repeat calls until loadEnd is called,
 * so callers must call loadEnd when each load finishes or no further loads fire.
 */
package com.gardelix.adapter.uikit.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLoadDelegate {
    /**
     * True from the trigger until loadEnd; it keeps many scroll events from starting overlapping
     * loads.
     */
    private  boolean isLoadingMoreTopic = false;

    private OnLoadMore mOnLoadMore;
    private RecyclerView mRecyclerView;

    public RecyclerViewLoadDelegate(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The scroll listener is added at construction, so the delegate watches the list from the
        // start.
        init();
    }


    private void init() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadDataMore(recyclerView, dx, dy);
            }
        });
    }

    public void setOnLoadMore(OnLoadMore onLoadMore) {
        mOnLoadMore = onLoadMore;
    }

    private void loadDataMore(RecyclerView recyclerView, int dx, int dy) {
        // Read on every scroll event, so a layout manager swapped later is picked up.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Trigger loading once the user scrolls within the last five items
        if (lastVisibleItemPosition >= layoutManager.getItemCount() - 5
                && (dy > 0 || dx > 0) && !isLoadingMoreTopic) {
            // Example: with 20 items, last visible position 15 meets 20 - 5 and a positive dy
            // triggers the callback. With zero items the threshold is -5, so even position -1
            // passes. The flag is set even when no callback is registered.
            isLoadingMoreTopic = true;
            if (mOnLoadMore != null) {
                mOnLoadMore.onLoadMore(mRecyclerView);
            }
        }
    }

    /**
     * Re-arms the trigger; the next forward scroll near the end can fire the callback again.
     */
    public void loadEnd() {
        isLoadingMoreTopic = false;
    }
}
