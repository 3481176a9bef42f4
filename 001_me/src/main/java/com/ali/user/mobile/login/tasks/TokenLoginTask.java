/*
 * Token login step for BaseLoginTask: it sends the login RPC through
 * LoginDataRepository.loginByToken and reports which login type string applies. Each method first
 * checks the static IpChange handler and lets it take the call.
 */
package com.ali.user.mobile.login.tasks;

import android.text.TextUtils;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.LoginDataRepository;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TokenLoginTask extends BaseLoginTask {

    private static transient IpChange $ipChange;

    @Override
    protected void invokeLoginRpc(LoginParam param, RpcRequestCallback<LoginReturnData> callback) {
        IpChange ipChange = $ipChange;
        // When the handler supports this id, the call goes to it with the same arguments and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "124758")) {
            ipChange.ipc$dispatch("124758", new Object[]{this, param, callback});
            return;
        }
        // Passes param and callback unchanged to the repository singleton, and the result comes
        // back through callback.
        LoginDataRepository.getInstance().loginByToken(param, callback);
    }

    @Override // com.ali.user.mobile.login.tasks.BaseLoginTask
    protected String getLoginType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124754")) {
            return (String) ipChange.ipc$dispatch("124754", new Object[]{this});
        }
        // Uses the server TokenLogin type when loginParam is null or its nativeLoginType is null
        // or empty, so a nativeLoginType of "" still yields TokenLogin's type.
        return (this.loginParam == null || TextUtils.isEmpty(this.loginParam.nativeLoginType)) ? LoginType.ServerLoginType.TokenLogin.getType() : this.loginParam.nativeLoginType;
    }
}
