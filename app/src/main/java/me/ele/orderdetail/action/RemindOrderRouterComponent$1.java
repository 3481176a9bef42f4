/*
 * Declares no members; its only code is a static initializer that records a class call time.
 */
package me.ele.orderdetail.action;

import com.taobao.codetrack.sdk.util.ReportUtil;

class RemindOrderRouterComponent$1 {
    static {
        ReportUtil.addClassCallTime(787715948);
    }
}
