package com.ali.user.mobile.model;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/** Told how a fingerprint sign-in ended. */
public interface FingerAuthCallback {
    void onFail(LoginException<LoginReturnData> exception);

    default void onSuccess() {
    }
}
