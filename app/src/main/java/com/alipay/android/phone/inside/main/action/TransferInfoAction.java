/*
 * Runs TRANSFER_LOGIN_INFO_SERVICE asynchronously but returns to the caller as if it were a
 * blocking call. execute passes a shared OperationResult and a lock object to a
 * TransferInfoCallback, then waits on that lock. The callback fills in the result and calls
 * notifyWaiter, which wakes the waiting thread so execute can return the filled-in result. If no
 * notification arrives before the timeout, the result is returned as it stands, which is FAILED by
 * default.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferLoginInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class TransferInfoAction implements SdkAction {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(105652621);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160797")) {
            return (String) ipChange.ipc$dispatch("160797", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRANSFER_LOGIN_INFO.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160814")) {
            return (OperationResult) ipChange.ipc$dispatch("160814", new Object[]{this, jSONObject});
        }
        LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction do actiion");
        // A fresh lock is made for each call, so concurrent executions each wait only for their
        // own callback.
        final Object obj = new Object();
        // Shared with the callback, which is the only code that can change it to SUCCESS. execute
        // itself never updates it.
        final OperationResult operationResult = new OperationResult(TransferLoginInfoCode.FAILED, getAction());
        Bundle bundle = new Bundle();
        // A null input is accepted here, unlike in the other actions. The bundle is then sent
        // without a url.
        if (jSONObject != null) {
            bundle.putString("url", jSONObject.optString("url"));
        }
        try {
            ServiceExecutor.executeAsync("TRANSFER_LOGIN_INFO_SERVICE", bundle, new TransferInfoCallback(this, operationResult, obj));
            try {
                // Block until the callback notifies or five minutes have passed
                synchronized (obj) {
                    try {
                        // wait releases the monitor while it blocks, which lets notifyWaiter enter
                        // a synchronized block on the same object from another thread. Afterwards
                        // execute returns whatever the callback set, or the default if the wait
                        // timed out or was interrupted; an interrupt is caught and logged.
                        obj.wait(300000);
                    } catch (Throwable th) {
                        LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction wait error:", th);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction wait Throwable e:", e);
            }
        } catch (Throwable th2) {
            LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction Throwable e:", th2);
        }
        return operationResult;
    }

    /**
     * Called by the callback; the lock passed in must be the same object that execute waits on.
     */
    void notifyWaiter(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160833")) {
            ipChange.ipc$dispatch("160833", new Object[]{this, obj});
            return;
        }
        // notifyAll must be called while holding the monitor, or it throws
        // IllegalMonitorStateException. Holding it also makes the callback's earlier writes
        // visible to the thread that reacquires the lock.
        synchronized (obj) {
            LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login notify");
            obj.notifyAll();
        }
    }
}
