/*
 * Holds one int constant; initializing the class also makes one ReportUtil call.
 */
package me.ele;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskConstants {

    /**
     * Constant for zero integer.
     */
    public static final int ZERO = 0;

    static {
        ReportUtil.addClassCallTime(-2051482696);
    }
}
