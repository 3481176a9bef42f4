/*
 * Holds only a static block that registers this class with ReportUtil on load.
 */
package me.ele.newretail.widget.filter;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerNRSortFilterViewComponent$1 {
    static {
        ReportUtil.addClassCallTime(-1085392950);
    }
}
