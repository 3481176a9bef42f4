/*
 * Carries no state; class initialization just records a call time through ReportUtil.
 */
package me.ele.service.shopping.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StaticReportStub {
    static {
        ReportUtil.addClassCallTime(363664541);
    }
}
