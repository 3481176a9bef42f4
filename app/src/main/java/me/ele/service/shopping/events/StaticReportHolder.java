/*
 * Has no members; loading the class only registers it with ReportUtil.
 */
package me.ele.service.shopping.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StaticReportHolder {
    static {
        ReportUtil.addClassCallTime(1676543120);
    }
}
