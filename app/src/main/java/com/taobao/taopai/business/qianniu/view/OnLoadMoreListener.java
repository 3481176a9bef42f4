package com.taobao.taopai.business.qianniu.view;

/** Told when the list has been scrolled to its last item. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
