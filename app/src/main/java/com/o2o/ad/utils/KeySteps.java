/*
 * Writes one diagnostic log line for a named step, tagged with the current thread name and, when a
 * valid login exists, the user's nickname and id. A static flag, on by default and switchable
 * through setDebug, turns all output off.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.o2o.ad.services.CommonServices;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.ILoginService;
import com.o2o.ad.services.LoginInfo;

import me.ele.base.log.LogUtil2;

public final class KeySteps {

    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void mark(String stepName, String... stepArgs) {
        if (!DEBUG) {
            return;
        }

        // The login service is looked up by name on every call; without a valid last login, the
        // user and uid fields stay empty.
        LoginInfo loginInfo = ((ILoginService) CommonServices.instance().getService(ICommonService.Names.SERVICE_LOGIN
                .name())).getLastLoginUserInfo();

        String nick = "";
        String userId = "";
        if (loginInfo != null && loginInfo.isValid()) {
            nick = loginInfo.nickname;
            userId = loginInfo.userId;
        }

        // Step args are joined with commas, e.g. mark("load", "a", "b") ends with "args: a,b".
        String r = String.format("[step=%s,th=%s,ver=%s,user=%s,uid=%s] args: %s", stepName, Thread.currentThread()
                .getName(), "", nick, userId, TextUtils.join(",", stepArgs));

        LogUtil2.info("",r);
    }

}
