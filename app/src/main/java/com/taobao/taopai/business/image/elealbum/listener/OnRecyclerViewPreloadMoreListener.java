package com.taobao.taopai.business.image.elealbum.listener;

/**
 * preload more data listener
 */
public interface OnRecyclerViewPreloadMoreListener {
    /**
     * callback method to be invoked when RecyclerView's scroll to bottom
     */
    void onRecyclerViewPreloadMore();
}
