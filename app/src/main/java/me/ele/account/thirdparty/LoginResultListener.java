/*
 * Receives the outcome of a token-based third-party login: start, success or failure tagged with
 * the SNS type, and finish.
 */
package me.ele.account.thirdparty;

import me.ele.service.account.model.SnsAccount;

public interface LoginResultListener {

    void onStart();

    void onSuccess2(SnsAccount.SnsType snsType);

    /**
     * In QqLoginManager the errorCode is always -1 and the message is the server error's message.
     */
    void onFailure2(int errorCode, String message, SnsAccount.SnsType snsType);

    void onFinish2();
}
