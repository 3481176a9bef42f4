/*
 * Records this class with ReportUtil once, when the JVM first initializes it.
 */
package me.ele.design.dialog;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DesignDialog$1 {
    static {
        ReportUtil.addClassCallTime(306715981);
    }
}
