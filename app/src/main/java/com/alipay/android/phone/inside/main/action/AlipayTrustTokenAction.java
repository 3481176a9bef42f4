/*
 * Obtains a trust token by starting ALIPAY_TRUST_TOKEN_SERVICE asynchronously and then blocking
 * the calling thread until the paired AlipayTrustTokenCallback answers. startAction builds a
 * Bundle holding the current tiny app's appId and the caller's site. It hands the service a
 * callback that shares a fresh lock object and the pre-made OperationResult, then waits on that
 * lock. The callback writes the code and result and calls notifyLock, which wakes the waiting
 * thread so startAction can return that same OperationResult instance.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayTrustTokenAction implements SdkAction {
    /**
     * When this is set and support() accepts a method's id, that method forwards its receiver and
     * arguments to ipc$dispatch and returns what it gives back, skipping its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-156830145);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160931")) {
            return (String) change.ipc$dispatch("160931", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRUST_TOKEN.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160937")) {
            return (OperationResult) change.ipc$dispatch("160937", new Object[]{this, params});
        }
        LoggerFactory.getTraceLogger().info("AlipayTrustTokenAction", "AlipayTrustTokenAction::startAction");
        final Object lock = new Object();
        // Starts as FAILED so that if starting the service throws, the caller still gets a
        // failure; the callback overwrites the code once the service answers.
        OperationResult<AlipayTrustTokenCode> operationResult = new OperationResult(AlipayTrustTokenCode.FAILED, getActionName());
        // getAppId runs before the service starts; it gives null when no tiny-app provider is
        // registered, and that null is stored in the bundle as is.
        Bundle bundle = buildBundle(params, getAppId());
        try {
            // The lock and result passed here are the same objects this thread waits on and
            // returns, which is how the callback's answer reaches the caller.
            callService(lock, operationResult, bundle);
            // Block until the service callback releases the lock.
            synchronized (lock) {
                try {
                    // The wait has no timeout, so this thread stays blocked until notifyAll is
                    // called on this same lock object.
                    lock.wait();
                } catch (Throwable e) {
                    // Any throwable from the wait, such as an interrupt, forces the result to
                    // FAILED even if the callback had already set another code.
                    operationResult.setCode(AlipayTrustTokenCode.FAILED);
                    LoggerFactory.getExceptionLogger().addException("openauth", "AFastOAuthWaitEx", e);
                }
            }
        } catch (Throwable e2) {
            // Errors from starting the service are only logged, so the initial FAILED result is
            // returned.
            LoggerFactory.getExceptionLogger().addException("fastoauth", "doAction", e2);
            LoggerFactory.getTraceLogger().error("AlipayTrustTokenAction", e2);
        }
        return operationResult;
    }

    private void callService(final Object lock, final OperationResult<AlipayTrustTokenCode> operationResult, Bundle data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160949")) {
            change.ipc$dispatch("160949", new Object[]{this, lock, operationResult, data});
            return;
        }
        ServiceExecutor.startService("ALIPAY_TRUST_TOKEN_SERVICE", data, new AlipayTrustTokenCallback(this, operationResult, lock));
    }

    private Bundle buildBundle(JSONObject params, String appId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160969")) {
            return (Bundle) change.ipc$dispatch("160969", new Object[]{this, params, appId});
        }
        Bundle bundle = new Bundle();
        // "unknown" is used only when params is null; with non-null params that lack "site",
        // optString returns the empty string, so {} gives site "".
        String site = "unknown";
        if (params != null) {
            site = params.optString("site");
        }
        bundle.putString("appId", appId);
        bundle.putString("site", site);
        return bundle;
    }

    private String getAppId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160998")) {
            return (String) change.ipc$dispatch("160998", new Object[]{this});
        }
        // The provider comes from the DataProviderManager singleton; with no provider registered
        // the appId is null.
        ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        if (tinyAppInfoProvider != null) {
            return tinyAppInfoProvider.getCurrentTinyAppInfo().getString("appId");
        }
        return null;
    }

    /**
     * Called by AlipayTrustTokenCallback from whatever thread delivers the service result;
     * notifyAll must run while holding the lock's monitor, otherwise it throws
     * IllegalMonitorStateException.
     */
    void notifyLock(Object lock) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160996")) {
            change.ipc$dispatch("160996", new Object[]{this, lock});
            return;
        }
        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("AlipayTrustTokenAction", "lock notify");
            lock.notifyAll();
        }
    }
}
