package me.ele.login.biz.callback;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.ResultCallback;
import me.ele.base.ViewInjector;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.api.LoginApi;

/**
 * Stores the user on success and reports wrong-code and rejected-login errors to subclass hooks,
 * while still running the default error handling.
 */
public abstract class VerificationLoginCallback extends ResultCallback<LoginApi.LoginResult> {

    private static final String WRONG_VALIDATE_CODE_ERROR = "WRONG_VALIDATE_CODE";
    private static final String LOGIN_REJECTED_CODE = "LOGIN_REJECTED";

    @Inject
    protected UserManager loginService;
    /**
     * Set on LOGIN_REJECTED and never cleared; from then on this instance shows no error message
     * (the build's default error handling is the message Callback2.failure shows).
     */
    private boolean loginRejected = false;

    public VerificationLoginCallback() {
        ViewInjector.inject(this);
    }

    @Override
    protected void onSuccess(LoginApi.LoginResult loginResult) {
        loginService.login(loginResult.toUser());
        onVerified(loginResult);
    }

    /**
     * Both named cases still reach super.onError afterwards. onLoginRejected runs before the flag
     * is set.
     */
    @Override
    protected void onError(ApiError error) {
        if (WRONG_VALIDATE_CODE_ERROR.equals(error.getName())) {
            onWrongValidateCode();
        } else if (LOGIN_REJECTED_CODE.equals(error.getName())) {
            onLoginRejected();
            loginRejected = true;
            // Not showing error message from now on
            silent();
        }
        super.onError(error);
    }

    protected abstract void onVerified(LoginApi.LoginResult loginResult);

    protected abstract void onWrongValidateCode();

    protected abstract void onLoginRejected();

}
