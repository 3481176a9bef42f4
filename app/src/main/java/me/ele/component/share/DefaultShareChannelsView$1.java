/*
 * An empty class whose only code is a static ReportUtil call.
 */
package me.ele.component.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

/* synthetic */ class DefaultShareChannelsView$1 {
    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1136106026);
    }
}
