/*
 * Maps the error names of a login call onto typed subclass hooks and records a successful login.
 * Captcha problems, a required switch to mobile login and a rejected login each get their own
 * exception type and hook. Names that are null or unknown fall back to the parent ResultCallback
 * handling. Both overrides are final, so subclasses can only react through the four hooks.
 */
package me.ele.login.biz.callback;

import me.ele.ApiError;
import me.ele.ResultCallback;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.exception.LoginException;
import me.ele.login.biz.exception.NetworkException;
import me.ele.login.biz.exception.ValidationException;

public abstract class LoginErrorCallback extends ResultCallback<LoginApi.LoginResult> {

    private static final String CAPTCHA_ERROR_CODE = "CAPTCHA_CODE_ERROR";
    private static final String NEED_CAPTCHA_CODE = "NEED_CAPTCHA";
    private static final String NEED_MOBILE_LOGIN_CODE = "NEED_MOBILE_LOGIN";
    private static final String LOGIN_REJECTED_CODE = "LOGIN_REJECTED";

    @Override
    public final void onError(ApiError error) {
        // The null check keeps the switch below from throwing on a null name.
        if (error.getName() == null) {
            super.onError(error);
            return;
        }

        switch (error.getName()) {
            // A wrong captcha and a required captcha are handled alike, so both reach
            // onCaptchaError.
            case CAPTCHA_ERROR_CODE:
            case NEED_CAPTCHA_CODE:
                onCaptchaError(new LoginException(error.getMessage()));
                break;
            case NEED_MOBILE_LOGIN_CODE:
                onNeedMobileLogin(new ValidationException(error.getMessage()));
                break;
            case LOGIN_REJECTED_CODE:
                onLoginRejected(new NetworkException(error.getMessage()));
                break;
            default:
                // Unknown names keep the parent's default error handling.
                super.onError(error);

        }
    }

    @Override
    protected final void onSuccess(LoginApi.LoginResult loginResult) {
        // The user is logged in through the UserManager singleton before onLoginSucceeded, so the
        // hook sees the session already set.
        UserManager.getInstance().login(loginResult.toUser());
        onLoginSucceeded();
    }

    //// spi ////
    protected abstract void onCaptchaError(LoginException exception);

    protected abstract void onLoginRejected(NetworkException exception);

    protected abstract void onNeedMobileLogin(ValidationException exception);

    protected abstract void onLoginSucceeded();

}
