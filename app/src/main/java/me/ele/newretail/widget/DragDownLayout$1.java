/*
 * Only reports a class-load call to ReportUtil from its static initializer.
 */
package me.ele.newretail.widget;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DragDownLayout$1 {
    static {
        ReportUtil.addClassCallTime(2019678212);
    }
}
