/*
 * Callback for verification-code login. On success it logs in through the injected loginService,
 * then calls onVerified. Named API errors trigger hooks, and LOGIN_REJECTED also sets a flag that
 * later suppresses the generic RequestError handling.
 */
package me.ele.login.biz.callback;

import javax.inject.Inject;

import me.ele.ApiError;
import me.ele.RequestError;
import me.ele.ResultCallback;
import me.ele.base.ViewInjector;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.api.LoginApi;

public abstract class VerificationLoginCallback extends ResultCallback<LoginApi.LoginResult> {

    private static final String WRONG_VALIDATE_CODE_ERROR = "WRONG_VALIDATE_CODE";
    private static final String LOGIN_REJECTED_CODE = "LOGIN_REJECTED";

    @Inject
    protected UserManager loginService;
    private boolean loginRejected = false;

    public VerificationLoginCallback() {
        ViewInjector.inject(this);
    }

    @Override
    protected void onSuccess(LoginApi.LoginResult loginResult) {
        loginService.login(loginResult.toUser());
        onVerified(loginResult);
    }

    @Override
    protected void onError(ApiError error) {
        if (WRONG_VALIDATE_CODE_ERROR.equals(error.getName())) {
            onWrongValidateCode();
        } else if (LOGIN_REJECTED_CODE.equals(error.getName())) {
            onLoginRejected();
            // The flag is set after onLoginRejected returns and is never cleared, so every later
            // RequestError on this instance is swallowed.
            loginRejected = true;
        }
        // super.onError runs for every ApiError, including the two names handled above.
        super.onError(error);
    }

    @Override
    protected void onError(RequestError requestError) {
        // Return immediately when login rejected, not showing error message
        if (!loginRejected) {
            super.onError(requestError);
        }
    }

    protected abstract void onVerified(LoginApi.LoginResult loginResult);

    protected abstract void onWrongValidateCode();

    protected abstract void onLoginRejected();

}
