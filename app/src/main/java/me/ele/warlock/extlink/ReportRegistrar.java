/*
 * Passes a fixed number to ReportUtil.addClassCallTime once, when the class initializes.
 */
package me.ele.warlock.extlink;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportRegistrar {
    static {
        // The static block runs only at the first initialization of this class.
        ReportUtil.addClassCallTime(-2088725580);
    }
}
