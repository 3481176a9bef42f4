/*
 * Holds only a static initializer that reports this class to ReportUtil when it is first
 * initialised.
 */
package me.ele.service.report;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportHolder {
    static {
        ReportUtil.addClassCallTime(-1576177555);
    }
}
