/*
 * Holds the two app identifier strings for login and registration. When the class loads, it calls
 * ReportUtil.addClassCallTime with a fixed number.
 */
package com.alipay.user.mobile.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppId {
    public static final String APP_LOGIN = "20000008";	//登陆
    public static final String APP_REGISTER = "20000009";//注册

    static {
        ReportUtil.addClassCallTime(-1738750385);
    }
}
