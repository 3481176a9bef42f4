/*
 * Declares Validatable with no members; loading it makes two ReportUtil.addClassCallTime calls.
 */
package me.ele.search.cell;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.utils.Validatable;

public class ReportingMarkerCell implements Validatable {
    static {
        ReportUtil.addClassCallTime(-414075140);
        ReportUtil.addClassCallTime(1191491632);
    }
}
