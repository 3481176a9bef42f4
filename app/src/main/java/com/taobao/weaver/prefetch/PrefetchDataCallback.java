package com.taobao.weaver.prefetch;

/**
 * The outcome of a handler's fetch.
 */
public interface PrefetchDataCallback {

    void onComplete(PrefetchDataResponse response);

    void onError(String errorCode, String errorMessage);
}
