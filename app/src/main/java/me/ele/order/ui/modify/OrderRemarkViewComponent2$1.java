/*
 * Declares nothing but a static initializer that calls ReportUtil.addClassCallTime.
 */
package me.ele.order.ui.modify;

import com.taobao.codetrack.sdk.util.ReportUtil;

class OrderRemarkViewComponent2$1 {
    static {
        ReportUtil.addClassCallTime(-1726044601);
    }
}
