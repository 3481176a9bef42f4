/*
 * Holds only a static block that calls ReportUtil.addClassCallTime once, when the class is first
 * initialized.
 */
package me.ele.log.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PageRecord$1 {
    static {
        ReportUtil.addClassCallTime(1886013146);
    }
}
