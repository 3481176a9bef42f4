/*
 * Sends the direct-registration RPC through one lazily created repository object. getInstance
 * returns the shared object. directRegister builds the request with RegisterComponent, sends it
 * through the RpcService obtained from ServiceFactory, and leaves the reply to the caller's
 * callback.
 */
package com.ali.user.mobile.register;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.data.RegisterComponent;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResponseData;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResult;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RegisterDataRepository {
    private static transient IpChange $ipChange;
    private static RegisterDataRepository instance;

    private RegisterDataRepository() {
    }

    public static RegisterDataRepository getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125093")) {
            return (RegisterDataRepository)change.ipc$dispatch("125093", new Object[0]);
        } else {
            // The outer null check skips locking once the instance exists; the second check inside
            // the lock stops two threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized(RegisterDataRepository.class) {
                    if (instance == null) {
                        instance = new RegisterDataRepository();
                    }
                }
            }

            return instance;
        }
    }

    public void directRegister(RegistParam registParam, String site, RpcRequestCallback<OceanRegisterResult> responseCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125088")) {
            change.ipc$dispatch("125088", new Object[]{this, registParam, site, responseCallback});
        } else {
            RpcService rpcService = ServiceFactory.getService(RpcService.class);
            // The site argument is used only to build the request; remoteBusiness is given
            // OceanRegisterResponseData as the reply type, while the callback takes
            // OceanRegisterResult.
            rpcService.remoteBusiness(RegisterComponent.getInstance().buildDirectRegisterRequest(registParam, site), OceanRegisterResponseData.class, responseCallback);
        }
    }
}
