/*
 * Supplies the ordinary registration step. The RegistParam given at construction is kept, and each
 * time the overridden invokeRegisterRpc runs, it is passed with that call's RegisterParam and
 * callback to the shared RegisterDataRepository's register method.
 */
package com.ali.user.mobile.register.tasks;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.RegisterDataRepository;
import com.ali.user.mobile.register.model.RegisterParam;
import com.ali.user.mobile.register.model.RegisterResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 普通注册
 */
public class CommRegisterTask extends BaseRegisterTask {
    private static transient IpChange $ipChange;
    private RegistParam registParam;

    static {
        ReportUtil.addClassCallTime(1775612729);
    }

    public CommRegisterTask(RegistParam registParam) {
        this.registParam = registParam;
    }

    @Override
    protected void invokeRegisterRpc(RegisterParam registerParam, RpcRequestCallback<RegisterResult> callback) {
        IpChange ipChange = $ipChange;
        // If a patch is installed under this method's id, the call goes to the patch instead and
        // the repository is not contacted.
        if (AndroidInstantRuntime.support(ipChange, "85159")) {
            ipChange.ipc$dispatch("85159", new Object[]{this, registerParam, callback});
        } else {
            RegisterDataRepository.getInstance().register(registParam,registerParam,callback);
        }
    }
}
