/*
 * Empty class whose only action, on load, is registering a class-call time with ReportUtil.
 */
package me.ele.newretail.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerTransparentLoadingDialogHelperComponent$1 {
    static {
        ReportUtil.addClassCallTime(-741115742);
    }
}
