/*
 * Serializable logo center coordinates that start at Integer.MIN_VALUE rather than 0, so 0 stays
 * distinct from the initial value.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LogoPos implements Serializable {
    public int centerX = Integer.MIN_VALUE;
    public int centerY = Integer.MIN_VALUE;

    static {
        ReportUtil.addClassCallTime(-1999438312);
        ReportUtil.addClassCallTime(1028243835);
    }
}
