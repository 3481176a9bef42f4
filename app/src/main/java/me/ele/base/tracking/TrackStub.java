/*
 * Empty class whose only code is a static block calling ReportUtil.addClassCallTime with a fixed
 * id when the class is initialized.
 */
package me.ele.base.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackStub {
    static {
        ReportUtil.addClassCallTime(154983434);
    }
}
