/*
 * Groups integer error codes as compile-time constants at 1000, 1001, 1002, 2000, 5000, 5001 and
 * 10000.
 */
package me.ele.paganini.constants;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorCodes {

    public static final int CODE_10000 = 10000;
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    /**
     * CODE_2000_A through CODE_2000_E all equal 2000. A received 2000 cannot show which of the
     * five was meant, and only one of them can label a switch case.
     */
    public static final int CODE_2000_A = 2000;
    public static final int CODE_2000_B = 2000;
    public static final int CODE_2000_C = 2000;
    public static final int CODE_2000_D = 2000;
    public static final int CODE_2000_E = 2000;
    public static final int CODE_5000 = 5000;
    public static final int CODE_5001 = 5001;

    static {
        ReportUtil.addClassCallTime(311654926);
    }
}
