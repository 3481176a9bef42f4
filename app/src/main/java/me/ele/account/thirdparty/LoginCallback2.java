/*
 * Receives QQ login progress from QqLoginManager: start, an error with SNS type, code and message,
 * the resulting SnsAccount, cancel, and finish.
 */
package me.ele.account.thirdparty;

import me.ele.service.account.model.SnsAccount;

public interface LoginCallback2 {

    void onStart2();

    void onError2(SnsAccount.SnsType snsType, int errorCode, String message);

    void onSuccess3(SnsAccount snsAccount);

    void onCancel();

    void onFinish3();
}
