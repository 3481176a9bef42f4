/*
 * Holds no state; loading the class only calls ReportUtil.addClassCallTime.
 */
package me.ele.order.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmptyEventHolderF {
    static {
        ReportUtil.addClassCallTime(1014869083);
    }
}
