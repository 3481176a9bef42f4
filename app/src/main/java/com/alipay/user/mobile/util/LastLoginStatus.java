/*
 * Holds two public static login flags that start false and change only by direct assignment.
 */
package com.alipay.user.mobile.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LastLoginStatus {
    // 是否用过切换账户这个功能
    public static boolean ISSWITCHACCOUNT = false;
    public static boolean ISWITHPWD = false;

    static {
        ReportUtil.addClassCallTime(-378890312);
    }
}
