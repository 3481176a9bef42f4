/*
 * Serializable timing pair: beauty time is kept as a long, and face detection time as a double.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TimeUsage implements Serializable {
    public long beauty;
    public double faceDetection;

    static {
        ReportUtil.addClassCallTime(1908140743);
        ReportUtil.addClassCallTime(1028243835);
    }
}
