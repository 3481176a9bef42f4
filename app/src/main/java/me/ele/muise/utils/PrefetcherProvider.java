/*
 * Abstract factory that builds a Prefetcher for a URL and page container; DEFAULT ignores all its
 * arguments and hands back the shared NO_OP instance.
 */
package me.ele.muise.utils;

import android.view.ViewGroup;

public abstract class PrefetcherProvider {

    /**
     * NO_OP never runs the callback and always reports nothing prefetched, so a caller waiting on
     * onComplete gets no signal from it.
     */
    public static Prefetcher NO_OP = new Prefetcher() {
        @Override
        public void prefetch(String url, ViewGroup container, Callback2 callback) {
        }

        @Override
        public boolean isPrefetched(String url) {
            return false;
        }

        @Override
        public void release() {
        }
    };

    public static PrefetcherProvider DEFAULT = new PrefetcherProvider() {
        @Override
        public Prefetcher createPrefetcher(String url, ViewGroup container, Prefetcher.Callback2 callback) {
            return NO_OP;
        }
    };

    /**
     * 根据当前url和容器，创建出相应的请求者
     *
     * @param url       当前在被请求的url
     * @param container 当前页面的容器
     * @return 请求工具
     */
    public abstract Prefetcher createPrefetcher(String url, ViewGroup container, Prefetcher.Callback2 callback);
}
