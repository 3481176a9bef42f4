/*
 * Turns item index changes into page loads: an index that is a whole multiple of the page size
 * asks the subclass to load that page, and any other index hides the list's load-more progress.
 */
package me.ele.shopping.widget;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.IndexListener;

public abstract class LoadMoreScrollListener implements IndexListener {

    private int pageSize;
    private EMRecyclerView recyclerView;

    protected LoadMoreScrollListener(EMRecyclerView recyclerView, int pageSize) {
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onIndexChanged(int index) {
        // With a page size of 20, index 40 loads page 2, while index 45 leaves a remainder of 5
        // and only hides the progress.
        int pageIndex = index / pageSize;
        boolean isFullPage = index % pageSize == 0;
        if (isFullPage) {

            onLoadPage(pageIndex);
        } else {
            hideLoadMoreProgress();
        }
    }

    protected void hideLoadMoreProgress() {
        recyclerView.hideMoreProgress();
    }

    public abstract void onLoadPage(int page);

}
