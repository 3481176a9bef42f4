/*
 * Holds only a static initializer that calls ReportUtil.addClassCallTime on class load.
 */
package me.ele.account.ui.feedback;

import com.taobao.codetrack.sdk.util.ReportUtil;

class FeedbackActivityComponent$1 {

    static {
        ReportUtil.addClassCallTime(524933208);
    }
}
