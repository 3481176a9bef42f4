/*
 * Holds only a static initializer that reports class use through ReportUtil.
 */
package me.ele.newretail.pack.ui.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerPackActivityComponent$1 {
    static {
        ReportUtil.addClassCallTime(-1836452486);
    }
}
