/* Stand-in for the sign-in SDK's fingerprint sign-in presenter: a fingerprint sign-in ends as failed, told to the callback. */
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.FingerAuthCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class FingerLoginPresenter extends BaseLoginPresenter {

    private FingerAuthCallback fingerAuthCallback;

    public FingerLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void setFingerAuthCallback(FingerAuthCallback callback) {
        this.fingerAuthCallback = callback;
    }

    @Override
    public void login(LoginParam param) {
        RpcResponse response = unavailable();
        if (fingerAuthCallback != null) {
            fingerAuthCallback.onFail(new LoginException<LoginReturnData>(response.code, response.message));
        } else {
            fail(response);
        }
    }
}
