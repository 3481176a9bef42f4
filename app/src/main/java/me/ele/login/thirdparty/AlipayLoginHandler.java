package me.ele.login.thirdparty;

import android.app.Activity;

/**
 * Stand-in for Alipay login: the Alipay sign-in SDK is not part of this build, so a tap reports a
 * failed login and nobody is signed in.
 */
public class AlipayLoginHandler {

    public static final int PLATFORM = 6;

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        callback.onLoginFailed(PLATFORM, "支付宝登录不可用");
    }
}
