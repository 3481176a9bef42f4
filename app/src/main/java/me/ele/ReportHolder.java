/*
 * Empty class whose only effect is a ReportUtil call on initialization.
 */
package me.ele;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ReportHolder {

    static {
        ReportUtil.addClassCallTime(-671837119);
    }
}
