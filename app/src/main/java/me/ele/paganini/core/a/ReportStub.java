package me.ele.paganini.core.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * This class has no members. Loading it only runs the single registration call below.
 */
public class ReportStub {
    static {
        ReportUtil.addClassCallTime(-1669000214);
    }
}
