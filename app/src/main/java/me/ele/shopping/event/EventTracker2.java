/*
 * Has no members. Initializing the class only reports it through ReportUtil.
 */
package me.ele.shopping.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventTracker2 {
    static {
        ReportUtil.addClassCallTime(1036815558);
    }
}
