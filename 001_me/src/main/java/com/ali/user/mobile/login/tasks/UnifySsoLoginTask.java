/*
 * Login task that sends a unified SSO token login through the singleton login data repository and
 * reports the matching server login type; these two overrides are all it adds to the base task.
 */
package com.ali.user.mobile.login.tasks;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.LoginDataRepository;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class UnifySsoLoginTask extends BaseLoginTask {

    @Override
    protected void invokeLoginRpc(LoginParam param, RpcRequestCallback<LoginReturnData> callback) {
        LoginDataRepository.getInstance().unifySsoTokenLogin(param, callback);
    }

    @Override
    protected String getLoginType() {
        return LoginType.ServerLoginType.UnifySsoLogin.getType();
    }

}
