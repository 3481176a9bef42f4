/*
 * Receives sign-in progress and outcome from the QQ and Taobao login() flows, including a bind
 * request when the platform account still needs a mobile number.
 */
package me.ele.login.thirdparty;

import me.ele.service.account.model.User;

public interface AuthResultCallback {
    void onStart();

    void onRequireBind(int platformType, String username, String nickname, String openId);

    void onError(String msg);

    void onSuccess(User member);

    void onFinish();

    void onCancel();
}
