/*
 * Two prefetch entry points, each taking an option and a listener that hears the outcome.
 */
package com.alibaba.triver.prefetch.core;

public interface IPrefetchManager {

    void getPrefetchData(IPrefetchOption prefetchOption, IPrefetchListener listener);

    void doPrefetch(IPrefetchOption prefetchOption, IPrefetchListener listener);
}
