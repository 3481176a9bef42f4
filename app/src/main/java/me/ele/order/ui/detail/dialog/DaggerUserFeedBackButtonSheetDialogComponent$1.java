/*
 * Holds no members and only records its class-load time through ReportUtil.
 */
package me.ele.order.ui.detail.dialog;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerUserFeedBackButtonSheetDialogComponent$1 {
    static {
        ReportUtil.addClassCallTime(-874733439);
    }
}
