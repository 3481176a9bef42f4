/*
 * Turns load-more requests into page-change callbacks, so a subclass only implements onPageChanged
 * to load the page whose number the item position gives.
 */
package me.ele.shopping.widget;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;

public abstract class PageScrollListener implements OnLoadMoreListener2 {
    private int pageSize;

    private EMRecyclerView recyclerView;

    protected PageScrollListener(EMRecyclerView recyclerView, int pageSize) {
        this.pageSize = pageSize;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onMoreAsked(int position) {
        // The position is split by page size: for pageSize 20, position 40 asks for page 2, while
        // position 45 is not a page boundary and only hides the progress. pageSize must not be
        // zero.
        int page = position / pageSize;
        if (position % pageSize == 0) {
            onPageChanged(page);
        } else {
            refresh();
        }
    }

    protected void refresh() {
        recyclerView.hideMoreProgress();
    }

    /**
     * 切页动作
     *
     * @param page 页码
     */
    public abstract void onPageChanged(int page);
}
