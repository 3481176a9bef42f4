/*
 * Holds the boxed Integer values one to four as shared constants, set in the static block after
 * the ReportUtil registration.
 */
package com.alipay.apmobilesecuritysdk.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constant {
    public static final Integer ONE;
    public static final Integer TWO;
    public static final Integer THREE;
    public static final Integer FOUR;

    static {
        ReportUtil.addClassCallTime(1777254866);
        ONE = 1;
        TWO = 2;
        THREE = 3;
        FOUR = 4;
    }
}
