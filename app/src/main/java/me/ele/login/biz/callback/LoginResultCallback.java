/*
 * Reduces an account-exists response to one of two hooks. onSuccess is final, so a subclass
 * supplies only onAccepted and onRejected.
 */
package me.ele.login.biz.callback;

import me.ele.ResultCallback;
import me.ele.login.biz.api.UserProfileApi;

/**
 * 根据返回值选择调用 {@link #onAccepted()} 或 {@link #onRejected()}
 */
public abstract class LoginResultCallback extends ResultCallback<UserProfileApi.AccountExistsResult> {

    @Override
    protected final void onSuccess(UserProfileApi.AccountExistsResult accountExistsResult) {
        // A true flag means the account exists and goes to onAccepted.
        if (accountExistsResult.isExists()) {
            onAccepted();
        } else {
            onRejected();
        }
    }

    protected abstract void onAccepted();

    protected abstract void onRejected();
}
