/*
 * Declares no members; loading the class only runs one ReportUtil.addClassCallTime call.
 */
package me.ele.skin;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SkinReporter {
    static {
        ReportUtil.addClassCallTime(1045102686);
    }
}
