/*
 * Holds the shared log tag prefix; the cache class appends "Cache" to it to build its own tag.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 预请求相关常量
 */
public class TriverDataPrefetchConstants {
    public static final String TAG = "TDataPrefetch.";

    static {
        ReportUtil.addClassCallTime(-1755609122);
    }
}
