/*
 * Mutable holder of two public double fields, x and y.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RVDPoint {

    public double x;
    public double y;

    static {
        ReportUtil.addClassCallTime(-1463422636);
    }
}
