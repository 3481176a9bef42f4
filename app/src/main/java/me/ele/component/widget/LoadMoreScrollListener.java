/*
 * Decides, from an index reported by the recycler view, whether to request the next page or hide
 * the load-more progress.
 */
package me.ele.component.widget;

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
    public void onIndexChanged(int index) {
        int currentPage = index / pageSize;
        // With pageSize 20, index 40 leaves no remainder and loads page 2, while index 35 hides
        // the progress; pageSize must not be 0.
        if (index % pageSize > 0) {
            // 没有完整的一页，不用加载更多
            hideLoadMore();
        } else {
            loadPage(currentPage);
        }
    }

    protected void hideLoadMore() {
        recyclerView.hideMoreProgress();
    }


    public abstract void loadPage(int page);

}
