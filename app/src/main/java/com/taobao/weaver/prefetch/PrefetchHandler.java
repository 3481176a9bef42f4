package com.taobao.weaver.prefetch;

import java.util.Map;

/**
 * Fetches the data of a page ahead of its opening; registered with WMLPrefetch.
 */
public interface PrefetchHandler {

    WMLPrefetchDecision isSupported(String url, Map<String, Object> params);

    /**
     * Starts the fetch and tells the callback its outcome; returns what the caller hands on to the page.
     */
    String prefetchData(String url, Map<String, Object> params, PrefetchDataCallback callback);
}
