/*
 * A network callback that does nothing by default and is meant to be overridden. A gateway failure
 * is converted into a BusinessException with the same code, name, message, meta code and request
 * id. The other three handlers forward their arguments to the static IpChange handler only when
 * AndroidInstantRuntime reports support for that handler's key.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.gateway.error.GatewayException;

public class SilentCallback<T> extends BizCallback<T> {
    private static transient IpChange $ipChange;

    /** Hands a gateway failure on as the BusinessException that subclasses handle. */
    @Override
    public void onFailure(GatewayException e) {
        onFailure(BusinessException.bizException(e.getCode(), e.getName(), e.getMessage(), e.getMetaCode())
                .requestId(e.getRequestId()));
    }

    public void onFailure(BusinessException businessException) {
        // Copying the static field into a local means the support check and the dispatch use the
        // same handler object.
        IpChange change = $ipChange;
        // When this check fails the method returns without effect, so subclasses override it to
        // react to business errors.
        if (AndroidInstantRuntime.support(change, "86564")) {
            change.ipc$dispatch("86564", new Object[]{this, businessException});
        }
    }

    @Override
    public void onFinish(Call2 networkResponse2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "86578")) {
            change.ipc$dispatch("86578", new Object[]{this, networkResponse2});
        }
    }

    @Override
    public void onSuccess(Call2 networkResponse2, int code, T response) {
        IpChange change = $ipChange;
        // The int code is boxed into the argument array, after this and the call.
        if (AndroidInstantRuntime.support(change, "86586")) {
            change.ipc$dispatch("86586", new Object[]{this, networkResponse2, code, response});
        }
    }
}
