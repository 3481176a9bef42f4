package com.ali.user.mobile.model;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/** Told when a fingerprint sign-in fails. */
public interface FingerAuthCallback {
    void onFail(LoginException<LoginReturnData> exception);
}
