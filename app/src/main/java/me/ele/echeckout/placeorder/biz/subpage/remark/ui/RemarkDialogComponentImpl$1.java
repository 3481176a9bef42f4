/*
 * Empty class whose only code is a static initializer calling ReportUtil.addClassCallTime.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import com.taobao.codetrack.sdk.util.ReportUtil;

class RemarkDialogComponentImpl$1 {

    static {
        ReportUtil.addClassCallTime(-122866555);
    }
}
