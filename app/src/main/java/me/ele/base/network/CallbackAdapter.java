/*
 * Provides a gateway callback whose success, failure and finish handlers do nothing themselves.
 * Each handler forwards its arguments to the shared $ipChange hook only when
 * AndroidInstantRuntime.support accepts that hook and the handler's key. Otherwise it returns
 * without effect, so subclasses must override these methods to react to results.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;

public class CallbackAdapter<T> extends GatewayCallback<T> {
    /**
     * Static, so one hook serves every instance. When support rejects it, all three handlers below
     * are no-ops.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(212939774);
    }

    @Override // me.ele.android.network.gateway.GatewayCallback
    public void onSuccess(Call2 call2, int i, T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67766")) {
            // The primitive status is boxed so that this, the call, the status and the result fit
            // into one Object array, passed to the hook in parameter order.
            ipChange.ipc$dispatch("67766", new Object[]{this, call2, Integer.valueOf(i), t});
        }
    }

    @Override // me.ele.android.network.gateway.GatewayCallback
    public void onFailure(BusinessException businessException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67751")) {
            ipChange.ipc$dispatch("67751", new Object[]{this, businessException});
        }
    }

    @Override // me.ele.android.network.gateway.GatewayCallback
    public void onFinish(Call2 call2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67758")) {
            ipChange.ipc$dispatch("67758", new Object[]{this, call2});
        }
    }
}
