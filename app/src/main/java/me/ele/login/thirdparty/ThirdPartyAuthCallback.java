package me.ele.login.thirdparty;

import me.ele.service.account.model.User;
import me.ele.login.biz.model.LoginResult;

/**
 * Passes a login manager's AuthResultCallback events on to a handler's ThirdPartyLoginCallback.
 * The bind arguments keep their order: the managers already send code, uid and token in the slots
 * that onNeedBindMobile reads.
 */
class ThirdPartyAuthCallback implements AuthResultCallback {

    private final int platform;
    private final ThirdPartyLoginCallback callback;

    ThirdPartyAuthCallback(int platform, ThirdPartyLoginCallback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onLoginPrepare();
        callback.showLoading();
    }

    @Override
    public void onRequireBind(int platformType, String authCode, String snsUid, String accessToken) {
        callback.onNeedBindMobile(platformType, authCode, snsUid, accessToken);
    }

    @Override
    public void onError(String msg) {
        callback.onLoginFailed(platform, msg);
    }

    @Override
    public void onSuccess(User member) {
        callback.onLoginSuccess(new LoginResult(member.getUserId()));
    }

    @Override
    public void onFinish() {
        callback.hideLoading();
    }

    @Override
    public void onCancel() {
        callback.hideLoading();
    }
}
