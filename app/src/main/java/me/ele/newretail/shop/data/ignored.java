/*
 * Holds only a static block that records a class call-time report when the class loads.
 */
package me.ele.newretail.shop.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ignored {
    static {
        ReportUtil.addClassCallTime(436696763);
    }
}
