/*
 * Holds nothing but a static initializer that reports fixed ids to ReportUtil.
 */
package me.ele.newretail.order.builder;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerTradeResComponent$1 {
    static {
        ReportUtil.addClassCallTime(2128719413);
    }
}
