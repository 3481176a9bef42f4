/*
 * Serializable record of one prefetch outcome: a success flag that starts false, an error code and
 * message, the request type, and the fastjson data, which is null until set. The cache stores it
 * as the payload of each item.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 数据预请求结果
 *
 */
public class TriverDataPrefetchResult implements Serializable {
    /**
     * 预请求结果
     */
    public boolean success = false;

    /**
     * 预请求错误信息
     */
    public String errorMsg;

    /**
     * 预请求方式
     */
    public TriverPrefetchType type;

    /**
     * 预请求错误码
     */
    public String errorCode;

    /**
     * 预请求返回的数据。
     */
    public JSONObject data = null;

    static {
        ReportUtil.addClassCallTime(-785255442);
        ReportUtil.addClassCallTime(1028243835);
    }
}
