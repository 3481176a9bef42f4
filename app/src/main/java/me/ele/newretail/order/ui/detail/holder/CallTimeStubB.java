/*
 * Only calls ReportUtil.addClassCallTime once, when the class is initialized.
 */
package me.ele.newretail.order.ui.detail.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallTimeStubB {
    static {
        ReportUtil.addClassCallTime(-53887625);
    }
}
