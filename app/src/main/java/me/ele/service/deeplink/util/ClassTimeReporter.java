/*
 * Calls ReportUtil.addClassCallTime with a fixed number when the class is initialized.
 */
package me.ele.service.deeplink.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClassTimeReporter {
    static {
        ReportUtil.addClassCallTime(589563743);
    }
}
