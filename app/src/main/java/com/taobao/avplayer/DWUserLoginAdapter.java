/*
 * Passes login requests and login checks to the Login API, swallowing any Throwable either call
 * throws.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWUserLoginAdapter;
import com.taobao.login4android.api.Login;

public class DWUserLoginAdapter implements IDWUserLoginAdapter {
    /**
     * 发起登录
     *
     * @param isManual 未使用
     */
    @Override
    public void login(boolean isManual) {
        try {
            // isManual is ignored; true is always passed.
            Login.login(true);
        } catch (Throwable e) {
        }
    }

    /**
     * 是否已经登录
     *
     * @return 登录状态
     */
    @Override
    public boolean isLogin() {
        boolean result = false;
        try {
            final String sid = Login.getSid();
            // Logged in means a non-empty session id; any failure leaves the result false.
            result = !TextUtils.isEmpty(sid);
        } catch (Throwable e) {
        }
        return result;
    }
}
