/*
 * Holds five message strings, written as Unicode escapes, as public constants; the static block
 * registers the class with ReportUtil when it is loaded.
 */
package me.ele.orderdetail.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StringConstants {
    public static final String MESSAGE_1 = "\u54ea\u91cc\u51fa\u9519\u4e86";
    public static final String MESSAGE_2 = "\u6e32\u67d3\u5931\u8d25";
    public static final String MESSAGE_3 = "\u7f51\u7edc\u51fa\u9519\u4e86";
    public static final String MESSAGE_4 = "\u52a0\u8f7d\u4e2d";
    public static final String MESSAGE_5 = "\u8ba2\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a";

    static {
        ReportUtil.addClassCallTime(877511034);
    }
}
