/*
 * Holds only a static block that records a class-load entry through ReportUtil.
 */
package me.ele.newretail.mist.action;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerInsertCardActionComponent$1 {
    static {
        ReportUtil.addClassCallTime(-1101990843);
    }
}
