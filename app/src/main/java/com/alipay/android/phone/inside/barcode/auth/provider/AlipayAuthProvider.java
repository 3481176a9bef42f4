/*
 * Runs the cashier authorization as a blocking call. startAuth reads authBizData and calls
 * dealUniformity, then startCashierAuth submits the cashier service asynchronously with an
 * AlipayAuthProvider$1 callback. It then parks the calling thread on lock until that callback
 * fills retBundle and notifies. The RunningConfig cashier flag is raised before submission and
 * cleared after the wait. AlipayAuthV2Provider also runs this class as its fallback when its own
 * flow reports DEGRADE.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayAuthProvider extends AbstractAuthProvider {
    private static transient IpChange $ipChange;
    /**
     * Monitor shared with the callback: startCashierAuth waits on it and the callback notifies it.
     * It is package-private so AlipayAuthProvider$1 can reach it.
     */
    final Object lock = new Object();

    static {
        ReportUtil.addClassCallTime(-1241413340);
    }

    @Override
    public Bundle startAuth(JSONObject authJson) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160241")) {
            return (Bundle) ipChange.ipc$dispatch("160241", new Object[]{this, authJson});
        }
        // optString yields an empty string when the key is absent, so the cashier receives empty
        // auth info rather than null.
        String authBizData = authJson.optString("authBizData");
        dealUniformity(authJson);
        return startCashierAuth(authBizData);
    }

    /**
     * Fetches extra parameters for the innerQrCodeAuth biz type. Any exception from the service is
     * logged and an empty string is returned instead.
     */
    private String getExtendParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160253")) {
            return (String) ipChange.ipc$dispatch("160253", new Object[]{this});
        }
        Bundle paramBundle = new Bundle();
        paramBundle.putString("bizType", "innerQrCodeAuth");
        String ret = "";
        try {
            ret = (String) ServiceExecutor.execute("com.alipay.android.phone.inside.EXTEND_PARAMS", paramBundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }
        return ret;
    }

    protected Bundle startCashierAuth(String authBizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160264")) {
            return (Bundle) ipChange.ipc$dispatch("160264", new Object[]{this, authBizData});
        }
        LoggerFactory.getBehaviorLogger().logBehavior("auth", BehaviorType.EVENT, "CashierAuthStart");
        Bundle paramBundle = new Bundle();
        Bundle retBundle = new Bundle();
        paramBundle.putString("auth_info", authBizData);
        paramBundle.putString("extend_params", getExtendParams());
        RunningConfig.setCashierAuthRunning(true);
        // retBundle goes to the callback and is the same object returned below, so whatever the
        // callback wrote is the method's result.
        ServiceExecutor.executeAsync("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", paramBundle, createCallback(retBundle));
        // blocks until the cashier callback has filled retBundle and notifies
        synchronized (this.lock) {
            try {
                this.lock.wait();
            } catch (Throwable e) {
                // If the wait ends by a throwable, it is logged and the method continues.
                // retBundle may then hold no code key yet.
                LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthWaitEx", e);
            }
        }
        RunningConfig.setCashierAuthRunning(false);
        LoggerFactory.getBehaviorLogger().logBehavior("auth", BehaviorType.EVENT, "CashierAuthEnd");
        return retBundle;
    }

    private IInsideServiceCallback createCallback(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160274")) {
            return (IInsideServiceCallback) ipChange.ipc$dispatch("160274", new Object[]{this, bundle});
        }
        return new AlipayAuthProvider$1(this, bundle);
    }

    /**
     * Wraps the raw cashier result as a one-key JSON object, e.g. abc becomes {"result":"abc"}. A
     * null argument leaves the key unset, giving {}.
     */
    protected String wrapResult(String authResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160298")) {
            return (String) ipChange.ipc$dispatch("160298", new Object[]{this, authResult});
        }
        JSONObject string = new JSONObject();
        string.put("result", authResult);
        return string.toString();
    }
}
