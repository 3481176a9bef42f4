/*
 * Only a static initializer, which reports one fixed value to ReportUtil.addClassCallTime when the
 * class loads.
 */
package me.ele.order.ui.modify;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerPhoneNumberViewComponent$1 {
    static {
        ReportUtil.addClassCallTime(693901168);
    }
}
