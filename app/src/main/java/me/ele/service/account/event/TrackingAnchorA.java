/*
 * Has no members; its static block calls ReportUtil.addClassCallTime once, on class
 * initialization.
 */
package me.ele.service.account.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackingAnchorA {
    static {
        ReportUtil.addClassCallTime(-1105167307);
    }

}
