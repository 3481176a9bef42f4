package me.ele.newretail.common.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Class with no members; its only code runs ReportUtil.addClassCallTime when the class
 * initialises.
 */
public class ReportMarker {
    static {
        ReportUtil.addClassCallTime(-1137947704);
    }
}
