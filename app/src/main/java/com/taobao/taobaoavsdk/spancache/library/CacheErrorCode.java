package com.taobao.taobaoavsdk.spancache.library;

/** What part of the span cache failed. */
public enum CacheErrorCode {
    FILECACHE_ERROR,
    SPAN_READ,
    SPAN_APPEND,
    SPAN_COMPLETE_APPEND,
    SPAN_CLOSE
}
