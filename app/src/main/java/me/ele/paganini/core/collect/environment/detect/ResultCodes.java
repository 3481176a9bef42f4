/*
 * Defines integer codes grouped by thousands, from 1001 to 6001. In the 1000 group the offsets
 * step through 1, 2, 4, 8 and 16, and in the 5000 group through 0, 1, 2, 4 and 8.
 */
package me.ele.paganini.core.collect.environment.detect;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultCodes {
    public final static int CODE_TELEPHONY = 1001;
    public final static int CODE_CELL = 1002;
    public final static int CODE_WIFI = 1004;
    public final static int CODE_BLUETOOTH = 1008;
    public final static int CODE_SENSOR = 1016;

    public final static int CODE_LOCATION = 2001;
    public final static int CODE_BROADCAST = 2002;
    public final static int CODE_PACKAGE = 2004;

    public final static int CODE_DISPLAY = 3001;

    public final static int CODE_DEVICE = 4001;

    public final static int CODE_ROOT = 5000;
    public final static int CODE_EMULATOR = 5001;
    public final static int CODE_DEBUG = 5002;
    public final static int CODE_PROCESS = 5004;
    public final static int CODE_SETTINGS = 5008;

    public final static int CODE_UPTIME = 6001;

    static {
        // These are compile-time constants, so code that reads one gets the value inlined and does
        // not run this static block.
        ReportUtil.addClassCallTime(-174195821);
    }
}
