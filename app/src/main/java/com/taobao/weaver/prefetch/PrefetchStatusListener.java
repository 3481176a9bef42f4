package com.taobao.weaver.prefetch;

/**
 * Listens to the prefetch status; registered with WMLPrefetch.
 */
public interface PrefetchStatusListener {
}
