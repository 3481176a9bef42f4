/*
 * Holds only a static block that records a class call time through ReportUtil.
 */
package me.ele.o2oads;

import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("unused")
public class ReportStub {

    static {
        ReportUtil.addClassCallTime(1694913364);
    }
}
