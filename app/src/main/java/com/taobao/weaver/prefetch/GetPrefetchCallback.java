package com.taobao.weaver.prefetch;

/**
 * Receives prefetched data from WMLPrefetch.getData, or a response whose performance data tells why there is none.
 */
public interface GetPrefetchCallback {

    void onComplete(PrefetchDataResponse response);

    void onError(PrefetchDataResponse response);
}
