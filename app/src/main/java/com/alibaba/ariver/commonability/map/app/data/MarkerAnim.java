package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Both fields are boxed, so either one may be null when it is not supplied.
 */
public class MarkerAnim {

    /**
     * animation type
     */
    public Integer type;

    /**
     * marker id to be animated
     */
    public String markerId;

    static {
        ReportUtil.addClassCallTime(16352668);
    }
}
