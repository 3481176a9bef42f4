/*
 * Holds only a static block that reports this class's loading through ReportUtil.
 */
package me.ele.marketing.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerQQApiCallbackComponent$1 {

    static {
        ReportUtil.addClassCallTime(1200719300);
    }
}
