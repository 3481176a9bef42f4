/*
 * Four int constants, each named after its own value; loading the class also makes one
 * ReportUtil.addClassCallTime call.
 */
package me.ele.tabcontainer.codes;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabCodes {

    public static final int CODE_442 = 442;
    public static final int CODE_443 = 443;
    public static final int CODE_444 = 444;
    public static final int CODE_445 = 445;

    static {
        ReportUtil.addClassCallTime(1826070905);
    }
}
