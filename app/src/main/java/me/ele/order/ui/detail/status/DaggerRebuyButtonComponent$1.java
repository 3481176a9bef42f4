/*
 * Holds only a static block passing a fixed number to ReportUtil.addClassCallTime.
 */
package me.ele.order.ui.detail.status;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerRebuyButtonComponent$1 {
    static {
        ReportUtil.addClassCallTime(-34078421);
    }
}
