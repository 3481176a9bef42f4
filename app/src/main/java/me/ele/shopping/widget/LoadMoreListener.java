package me.ele.shopping.widget;

import me.ele.components.recyclerview.EMRecyclerView;

/**
 * A load-more handler whose subclasses are told the number of the next page to load.
 */
public abstract class LoadMoreListener extends LoadMoreHandler {

    protected LoadMoreListener(EMRecyclerView recyclerView, int pageSize) {
        super(recyclerView, pageSize);
    }

    public abstract void onLoadMore(int page);

    @Override
    public void loadPage(int page) {
        onLoadMore(page);
    }
}
