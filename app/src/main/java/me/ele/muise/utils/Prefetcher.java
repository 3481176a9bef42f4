package me.ele.muise.utils;

import android.view.ViewGroup;

/**
 * 数据预取接口，由 {@link PrefetcherProvider} 创建
 */
public interface Prefetcher {

    /**
     * Signals a finished prefetch; the NO_OP implementation never calls it.
     */
    interface Callback2 {
        void onComplete();
    }

    /**
     * 预取
     *
     * @param url       被预取的 url
     * @param container 当前页面的容器
     * @param callback  预取回调
     */
    void prefetch(String url, ViewGroup container, Callback2 callback);

    /**
     * 是否预取过
     *
     * @param url 被预取的 url
     * @return True if matched.
     */
    boolean isPrefetched(String url);

    /**
     * Release the prefetching process if necessary.
     */
    void release();
}
