package me.ele.login.thirdparty;

/**
 * WeChat login for the third-party login screen, run by WeixinApi.
 */
public class WechatLoginHandler {

    public static final int PLATFORM = 3;

    private final WeixinApi weixinApi;

    public WechatLoginHandler(WeixinApi weixinApi) {
        this.weixinApi = weixinApi;
    }

    public void login(ThirdPartyLoginCallback callback) {
        weixinApi.login(new ThirdPartyAuthCallback(PLATFORM, callback));
    }
}
