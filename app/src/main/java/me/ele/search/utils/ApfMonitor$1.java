/*
 * Declares no members; its static initializer calls ReportUtil.addClassCallTime with a fixed
 * number.
 */
package me.ele.search.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

class ApfMonitor$1 {
    static {
        // Runs once, when the JVM first initializes this class.
        ReportUtil.addClassCallTime(1502655277);
    }
}
