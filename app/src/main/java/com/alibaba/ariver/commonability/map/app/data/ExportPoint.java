/*
 * A Point extended with its own index and a target line index and target distance.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExportPoint extends Point {
    public int index;
    public int targetLineIndex = -1;//目标线条无效
    public double targetDistance;

    static {
        ReportUtil.addClassCallTime(-1802166229);
    }
}
