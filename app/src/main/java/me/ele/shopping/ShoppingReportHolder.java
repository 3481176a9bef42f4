/*
 * Holds only a static block that records a call-time report when the class loads.
 */
package me.ele.shopping;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShoppingReportHolder {
    static {
        ReportUtil.addClassCallTime(-1649090960);
    }
}
