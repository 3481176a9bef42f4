/*
 * Class with no members; its static block only calls ReportUtil.addClassCallTime.
 */
package me.ele.design.dialog;

import com.taobao.codetrack.sdk.util.ReportUtil;

class AlscActionSheetDialog$1 {
    static {
        // Runs once, when the JVM initializes the class.
        ReportUtil.addClassCallTime(-1020742107);
    }
}
