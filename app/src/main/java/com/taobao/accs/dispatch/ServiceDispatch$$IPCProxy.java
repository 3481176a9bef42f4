/*
 * Exposes ServiceDispatch to an IPC layer through IServiceProxy: create maps a constructor id to a
 * target object, and invoke maps a method id to a call on that object. Both ids pass through
 * convert first, so dotted type names in an id match the dollar-separated case labels. create must
 * succeed before invoke, because invoke uses the serviceDispatch field that create sets.
 */
package com.taobao.accs.dispatch;

import android.content.Intent;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.intf.IServiceProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class ServiceDispatch$$IPCProxy implements IServiceProxy {
    private static transient IpChange $ipChange;

    private ServiceDispatch serviceDispatch;

    static {
        ReportUtil.addClassCallTime(1083397110);
        ReportUtil.addClassCallTime(1684470422);
    }

    @Override
    public void create(String constructorId, Object... parameters) throws Exception {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the installed IpChange for this id, the whole
        // call goes to ipc$dispatch and the code below is skipped; the same guard opens every
        // method here.
        if (AndroidInstantRuntime.support(change, "114493")) {
            change.ipc$dispatch("114493", new Object[]{this, constructorId, parameters});
            return;
        }

        switch (convert(constructorId)) {
            case "getInstance()":
                serviceDispatch = com.taobao.accs.dispatch.ServiceDispatch.getInstance();
                // getInstance builds the singleton on first use, so this check only fails if that
                // call returns null.
                if (serviceDispatch == null) {
                    throw new IPCException(25, "ServiceDispatch object is null");
                }
                break;
            default:
                throw new IPCException(16, "can't find constructorId");
        }
    }

    @Override
    public Object invoke(String methodId, Object[] args) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114497")) {
            return (Object) change.ipc$dispatch("114497", new Object[]{this, methodId, args});
        }

        switch (convert(methodId)) {
            case "dispatchIntentToService(android$content$Intent)":
                // args[0] must be an Intent; a shorter array or another type throws before the
                // call is made.
                serviceDispatch.dispatchIntentToService((Intent) args[0]);
                return null;
            default:
                throw new IPCException(12, "can't find methodId");
        }

    }

    /**
     * For example, "dispatchIntentToService(android.content.Intent)" becomes
     * "dispatchIntentToService(android$content$Intent)", which matches the case label in invoke.
     */
    private String convert(String target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114486")) {
            return (String) change.ipc$dispatch("114486", new Object[]{this, target});
        }

        // Null or empty input is returned unchanged.
        if (target == null || target.length() == 0)
            return target;
        return target.replace('.', '$');
    }

}
