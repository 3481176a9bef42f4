/*
 * Only calls ReportUtil.addClassCallTime once, when the class is initialized.
 */
package me.ele.newretail.order.ui.detail.holder;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallTimeStubC {
    static {
        ReportUtil.addClassCallTime(-80487695);
    }
}
