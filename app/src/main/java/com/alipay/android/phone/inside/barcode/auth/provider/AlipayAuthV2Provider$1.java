/*
 * Handles the V2 cashier reply for AlipayAuthV2Provider and sorts it into SUCCESS, DEGRADE or
 * FAILED in the provider's retBundle. It then notifies the provider's lock so startCashierAuthV2
 * can return. Success and degrade are decided by the provider's private checks, reached through
 * its static accessors. On success, the paymentCode item of the result is extracted, its inner
 * result is wrapped, and the item is handed to OtpSeedUpdate.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class AlipayAuthV2Provider$1 implements IInsideServiceCallback {
    private static transient IpChange $ipChange;
    final AlipayAuthV2Provider provider;
    final Bundle bundle;

    static {
        ReportUtil.addClassCallTime(-1765014643);
        ReportUtil.addClassCallTime(-1694266949);
    }

    AlipayAuthV2Provider$1(AlipayAuthV2Provider provider, Bundle bundle) {
        this.provider = provider;
        this.bundle = bundle;
    }

    @Override
    public void onComplted(Object result) {
        handleResult((Bundle) result);
    }

    public void handleResult(Bundle cashierResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160144")) {
            ipChange.ipc$dispatch("160144", new Object[]{this, cashierResult});
            return;
        }
        LoggerFactory.getTraceLogger().info("inside", "cashier auth result:" + (cashierResult == null ? "" : cashierResult.toString()));
        try {
            // This errorCode is read only for the behavior log; isPaymentAuthSuccess reads it
            // again for the actual decision.
            String errorCode = cashierResult.getString("errorCode");
            LoggerFactory.getBehaviorLogger().createBehavior("auth", BehaviorType.EVENT, "CashierAuthV2End").setParam(errorCode);
            // Success is tested first, so DEGRADE is possible only for replies that fail the
            // success check. For example, errorCode 0 with result
            // {"success":"false","errorCode":"SWITCH_TO_MOBILECASHIER"} becomes DEGRADE.
            if (AlipayAuthV2Provider.access$6500(this.provider, cashierResult)) {
                LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthV2Success", "");
                JSONObject paymentCodeResult = AlipayAuthV2Provider.access$6400(this.provider, cashierResult.getString("result"));
                // With no paymentCode item the stored result is {"result":""}, and
                // saveSeedFromJson receives null.
                this.bundle.putString("result", this.provider.wrapResult(paymentCodeResult != null ? paymentCodeResult.optString("result") : ""));
                new OtpSeedUpdate("AuthV2").saveSeedFromJson(paymentCodeResult, true);
                this.bundle.putString("code", "SUCCESS");
            } else if (AlipayAuthV2Provider.access$6600(this.provider, cashierResult)) {
                // startAuth sees DEGRADE through needsDegrade and reruns the request with
                // AlipayAuthProvider.
                this.bundle.putString("code", "DEGRADE");
            } else {
                LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthV2Failed", "result:" + cashierResult.toString());
                this.bundle.putString("code", "FAILED");
            }
        } catch (Throwable t) {
            this.bundle.putString("code", "FAILED");
            LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthV2CompltedEx", t);
        } finally {
            // wakes the provider waiting for this result
            synchronized (this.provider.lock) {
                this.provider.lock.notifyAll();
            }
        }
    }

    @Override
    public void onException(Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160190")) {
            ipChange.ipc$dispatch("160190", new Object[]{this, t});
            return;
        }
        // Notifies even on failure so startCashierAuthV2 does not stay parked.
        this.bundle.putString("code", "FAILED");
        LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthV2EndEx", t);
        synchronized (this.provider.lock) {
            this.provider.lock.notifyAll();
        }
    }
}
