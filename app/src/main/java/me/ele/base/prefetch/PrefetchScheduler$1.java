/*
 * Empty class whose static initializer passes a fixed numeric identifier to
 * ReportUtil.addClassCallTime when the class is first initialized.
 */
package me.ele.base.prefetch;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PrefetchScheduler$1 {
    static {
        ReportUtil.addClassCallTime(-166058513);
    }
}
