/*
 * Calls LoadMoreCallback.onLoadMore when scrolling becomes idle with the last adapter item on
 * screen. onScrollStateChanged handles LinearLayoutManager (which includes its subclasses) and
 * StaggeredGridLayoutManager, taking the largest last-visible position across spans for the
 * latter. Other layout managers and empty lists never trigger it. onScrolled does nothing, so the
 * check runs only on scroll-state changes.
 */
package me.ele.warlock.extlink.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreListener extends RecyclerView.OnScrollListener {

    private final LoadMoreCallback callback;

    private int scrollState;

    public LoadMoreListener(LoadMoreCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The state is stored before the checks, which compare it to idle.
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.getItemCount() > 0) {
            int totalItemCount = layoutManager.getItemCount();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // With 20 items and last visible position 19, 20 == 19 + 1 and the callback fires;
                // it fires again each time scrolling stops at the bottom, so onLoadMore must cope
                // with repeat calls.
                if (totalItemCount == lastVisibleItemPosition + 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    callback.onLoadMore();
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Passing null lets the layout manager allocate an array with one entry per span.
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                // The last item may sit in any span, so take the largest position
                int lastVisibleItemPosition = RecyclerView.NO_POSITION;
                for (int position : lastVisibleItemPositions) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
                if (totalItemCount == lastVisibleItemPosition + 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    callback.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public interface LoadMoreCallback {
        void onLoadMore();
    }
}
