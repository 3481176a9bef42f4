/*
 * Serializable holder for a skew animation, with a duration that defaults to 5000 and a nullable
 * Float skew.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SkewAnim implements Serializable {

    /**
     * animation duration, default 5000
     */
    public int duration = 5000;

    /**
     * skew
     */
    public Float skew;

    static {
        ReportUtil.addClassCallTime(-1843640660);
        ReportUtil.addClassCallTime(1028243835);
    }
}
