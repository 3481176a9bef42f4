/*
 * Holds only a static initializer that passes a fixed number to ReportUtil.addClassCallTime.
 */
package me.ele.pay;

import com.taobao.codetrack.sdk.util.ReportUtil;

class TrackEvent$1 {
    static {
        ReportUtil.addClassCallTime(-1752057335);
    }
}
