/*
 * Holds the latest setting parsed by DntManager; it stays zero until a response sets it.
 */
package me.ele.application.dnt;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DntState {

    static {
        ReportUtil.addClassCallTime(-1643604064);
    }

    public static int value = 0;
}
