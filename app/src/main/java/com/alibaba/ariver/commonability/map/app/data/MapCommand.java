/*
 * Serializable bundle of an IncludePointsCMD and a list of MarkerAnim entries, either of which
 * stays null unless assigned.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MapCommand implements Serializable {
    public IncludePointsCMD includePoints;
    public List<MarkerAnim> markerAnim;

    static {
        ReportUtil.addClassCallTime(-31737216);
        ReportUtil.addClassCallTime(1028243835);
    }
}
