package me.ele.login.biz.callback2;

import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.callback.VerificationLoginCallback;
import me.ele.login.biz.exception.LoginException;
import me.ele.login.biz.model.LoginResult;

/**
 * SMS login result for a screen: the verified member arrives as a LoginResult, a wrong code or a
 * rejected login as a LoginException.
 */
public abstract class LoginCallback extends VerificationLoginCallback {

    public void onLoginSuccess(LoginResult result) {
    }

    /**
     * Returns true when the error was handled here.
     */
    public boolean onLoginError(LoginException e) {
        return false;
    }

    @Override
    protected void onVerified(LoginApi.LoginResult loginResult) {
        onLoginSuccess(new LoginResult(loginResult.getUserId()));
    }

    @Override
    protected void onWrongValidateCode() {
        onLoginError(new LoginException("验证码错误"));
    }

    @Override
    protected void onLoginRejected() {
        onLoginError(new LoginException("登录被拒绝"));
    }
}
