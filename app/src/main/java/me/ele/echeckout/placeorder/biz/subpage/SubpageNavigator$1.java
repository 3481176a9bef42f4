/*
 * Holds only a static initializer that passes a fixed value to ReportUtil.addClassCallTime when
 * first initialized.
 */
package me.ele.echeckout.placeorder.biz.subpage;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SubpageNavigator$1 {
    static {
        ReportUtil.addClassCallTime(-992874366);
    }
}
