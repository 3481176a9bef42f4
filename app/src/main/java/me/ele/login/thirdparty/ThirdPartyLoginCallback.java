package me.ele.login.thirdparty;

import me.ele.login.biz.model.LoginResult;

/**
 * What a third-party login handler reports to the screen that started it. The platform and sns
 * type numbers are those the login managers send to the sign-in server: 1 Weibo, 3 WeChat, 4 QQ,
 * 5 Taobao; Alipay, which has no manager, reports as 6.
 */
public interface ThirdPartyLoginCallback {

    void onLoginPrepare();

    void showLoading();

    void hideLoading();

    void onLoginSuccess(LoginResult data);

    void onLoginFailed(int platform, String message);

    void onNeedBindMobile(int snsType, String authcode, String snsUid, String accessToken);
}
