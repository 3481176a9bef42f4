/*
 * Has no members; its static initializer only calls ReportUtil.addClassCallTime.
 */
package me.ele.filterbar.filter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FilterClassTracker {

    static {
        ReportUtil.addClassCallTime(-2018636384);
    }

}
