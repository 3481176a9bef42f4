/*
 * Receives progress and outcome events when a QQ or Taobao account is linked to an existing user.
 */
package me.ele.login.thirdparty;

import me.ele.PayPasswordStatusHolder;

public interface LoginResultCallback {
    void onStart();

    void onError(String status);

    void onSuccess(PayPasswordStatusHolder status);

    void onCancel();
}
