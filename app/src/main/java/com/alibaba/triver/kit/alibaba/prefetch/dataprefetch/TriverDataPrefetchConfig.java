/*
 * Serializable description of one prefetch request: a local id, a request type, fastjson
 * parameters, an optional chained follow-up config and a dependency string. The class holds data
 * only and runs no logic.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TriverDataPrefetchConfig implements Serializable {
    /**
     * 本地唯一标识
     */
    public String id;
    /**
     * 预请求类型
     */
    public TriverPrefetchType type;

    /**
     * 参数列表。
     */
    public JSONObject params;

    /**
     * 后续预请求配置。
     */
    public TriverDataPrefetchConfig nextPrefetchConfig;

    /**
     * 前置依赖。
     */
    public String prefetchDepends;

    static {
        ReportUtil.addClassCallTime(-1205620973);
        ReportUtil.addClassCallTime(1028243835);
    }
}
