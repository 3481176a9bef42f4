/*
 * Records itself with ReportUtil.addClassCallTime once, at class initialization.
 */
package me.ele.havana;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CallTimeReporter {
    static {
        ReportUtil.addClassCallTime(469791084);
    }
}
