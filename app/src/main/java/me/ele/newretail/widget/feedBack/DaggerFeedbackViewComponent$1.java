/*
 * Contains only a static block that reports the class load through ReportUtil.
 */
package me.ele.newretail.widget.feedBack;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerFeedbackViewComponent$1 {
    static {
        ReportUtil.addClassCallTime(715798600);
    }
}
