/*
 * Declares no members; its only code reports the class load to ReportUtil.
 */
package me.ele.shopdetailv2.events;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventMarker {
    static {
        ReportUtil.addClassCallTime(620061226);
    }
}
