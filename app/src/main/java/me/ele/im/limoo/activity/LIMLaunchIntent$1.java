/*
 * An empty package-private class whose static initializer calls ReportUtil.addClassCallTime once,
 * when the class is loaded.
 */
package me.ele.im.limoo.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

class LIMLaunchIntent$1 {
    static {
        ReportUtil.addClassCallTime(-2122453330);
    }
}
