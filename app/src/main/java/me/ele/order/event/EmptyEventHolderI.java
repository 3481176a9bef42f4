/*
 * Carries no data; class initialization only calls ReportUtil.addClassCallTime.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmptyEventHolderI {
    static {
        ReportUtil.addClassCallTime(156677710);
    }
}
