/*
 * Collects integer code constants, each named after its own value, so 447 is read as CODE_447. As
 * static final ints with literal values they are compile-time constants, which Java copies into
 * each class that uses them. A changed value here takes effect elsewhere only once those classes
 * are recompiled, and a changed value would no longer match its name.
 */
package me.ele.marketing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultCodes {


    static {
        ReportUtil.addClassCallTime(1134799614);
    }

    public static final int CODE_447 = 447;
    public static final int CODE_448 = 448;
    public static final int CODE_449 = 449;
    public static final int CODE_1518 = 1518;
    public static final int CODE_1519 = 1519;
    public static final int CODE_1863 = 1863;
    public static final int CODE_106161 = 106161;
    public static final int CODE_1382 = 1382;
    public static final int CODE_695 = 695;
    public static final int CODE_1191 = 1191;
    public static final int CODE_1192 = 1192;
    public static final int CODE_2226 = 2226;
    public static final int CODE_1392 = 1392;
    public static final int CODE_2169 = 2169;
    public static final int CODE_2170 = 2170;
    public static final int CODE_100405 = 100405;
    public static final int CODE_101397 = 101397;
    public static final int CODE_102507 = 102507;
    public static final int CODE_105009 = 105009;
    public static final int CODE_106324 = 106324;
    public static final int CODE_106323 = 106323;
    public static final int CODE_106322 = 106322;
    public static final int CODE_106321 = 106321;
}
