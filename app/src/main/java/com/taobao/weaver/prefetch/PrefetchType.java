package com.taobao.weaver.prefetch;

/**
 * A handler's answer to whether it prefetches a url: not at all, itself (the prefetch search stops), or through WMLPrefetch.
 */
public enum PrefetchType {
    NOT_SUPPORTED,
    CUSTOMIZED,
    SUPPORTED
}
