package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;

/** Turns the server's answer to a sign-in into the sign-in events. */
public class LoginDataHelper {

    /** A sign-in answer: success with its data, or, without data, a failure. */
    public static void processLoginReturnData(boolean fromUcc, LoginReturnData data, String source) {
        if (data == null) {
            BroadCastHelper.sendLoginFailBroadcast(702, "no sign-in data");
            return;
        }
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, 0, null, JSON.toJSONString(data), source);
    }
}
