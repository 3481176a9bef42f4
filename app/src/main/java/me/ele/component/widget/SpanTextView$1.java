/*
 * Registers a class-load report with ReportUtil in its static initializer and has no other
 * members.
 */
package me.ele.component.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

class SpanTextView$1 {
    static {
        ReportUtil.addClassCallTime(2066153914);
    }
}
