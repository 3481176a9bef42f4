/*
 * Serializable polyline holding its points both as a Point list and as the wktPoints string, plus
 * an index and a target distance.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ExportPolyline implements Serializable {
    public List<Point> points;
    public String wktPoints;
    public int index;
    public double targetDistance;

    static {
        ReportUtil.addClassCallTime(-1147015867);
        ReportUtil.addClassCallTime(1028243835);
    }
}
