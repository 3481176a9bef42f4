package com.alibaba.triver.prefetch.core;

/** Hears the outcome of getting prefetched data: the data (a response object) or that there is none. */
public interface IPrefetchListener {

    void onGetDataSuccess(Object data);

    void onGetDataFail();
}
