/*
 * Login task that sends a tourist login through the singleton login data repository. It passes the
 * third-party id given at construction along with each request's parameters, and reports the
 * tourist server login type.
 */
package com.ali.user.mobile.login.tasks;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.LoginDataRepository;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.LoginType;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class TouristLoginTask extends BaseLoginTask {

    private String thirdId;

    public TouristLoginTask(String thirdId) {
        this.thirdId = thirdId;
    }

    @Override
    protected void invokeLoginRpc(LoginParam param, RpcRequestCallback<LoginReturnData> callback) {
        LoginDataRepository.getInstance().touristLogin(thirdId, param, callback);
    }

    @Override
    protected String getLoginType() {
        return LoginType.ServerLoginType.TouristLogin.getType();
    }

}
