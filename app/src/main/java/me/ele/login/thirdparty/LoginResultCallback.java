/*
 * Callback for a login-with-user flow, which reports start, an error text, the resulting
 * UserExtraInfo, and cancel.
 */
package me.ele.login.thirdparty;

import me.ele.service.account.model.UserExtraInfo;

public interface LoginResultCallback {
    void onStart();

    void onError(String status);

    void onSuccess(UserExtraInfo status);

    void onCancel();
}
