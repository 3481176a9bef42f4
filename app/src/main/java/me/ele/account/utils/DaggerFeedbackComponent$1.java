/*
 * Holds only a static block that reports this class's loading through ReportUtil.
 */
package me.ele.account.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerFeedbackComponent$1 {
    static {
        ReportUtil.addClassCallTime(-368640649);
    }
}
