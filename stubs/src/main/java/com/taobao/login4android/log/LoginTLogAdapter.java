// Stand-in for the sign-in SDK's log adapter (com.taobao.login4android.log.LoginTLogAdapter): to the device log (TLog).
package com.taobao.login4android.log;

import com.taobao.tao.log.TLog;

public class LoginTLogAdapter {
    private static final String MODULE = "login";

    public static void e(String tag, String msg) {
        TLog.loge(MODULE, tag, msg);
    }
}
