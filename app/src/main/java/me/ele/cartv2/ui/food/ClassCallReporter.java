/*
 * Passes a single fixed id to ReportUtil.addClassCallTime once, when the class is initialized.
 */
package me.ele.cartv2.ui.food;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClassCallReporter {

    static {
        ReportUtil.addClassCallTime(297293708);
    }
}
