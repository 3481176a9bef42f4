/*
 * Supplies the one-key registration step. The AliValidRequest given at construction is kept, and
 * each time the overridden invokeRegisterRpc runs, it is handed with that call's RegisterParam and
 * callback to the shared RegisterDataRepository's oneKeyRegister method rather than its register
 * method.
 */
package com.ali.user.mobile.register.tasks;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.AliValidRequest;
import com.ali.user.mobile.register.RegisterDataRepository;
import com.ali.user.mobile.register.model.RegisterParam;
import com.ali.user.mobile.register.model.RegisterResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 一键注册
 */
public class SimRegisterTask extends BaseRegisterTask {
    private static transient IpChange $ipChange;
    private AliValidRequest validRequest;

    static {
        ReportUtil.addClassCallTime(-1375648422);
    }

    public SimRegisterTask(AliValidRequest validRequest) {
        this.validRequest = validRequest;
    }

    @Override
    protected void invokeRegisterRpc(RegisterParam registerParam, RpcRequestCallback<RegisterResult> callback) {
        IpChange ipChange = $ipChange;
        // With a patch installed under this id, the call is forwarded to the patch and
        // oneKeyRegister is skipped entirely.
        if (AndroidInstantRuntime.support(ipChange, "85175")) {
            ipChange.ipc$dispatch("85175", new Object[]{this, registerParam, callback});
        } else {
            RegisterDataRepository.getInstance().oneKeyRegister(validRequest,registerParam,callback);
        }
    }
}
