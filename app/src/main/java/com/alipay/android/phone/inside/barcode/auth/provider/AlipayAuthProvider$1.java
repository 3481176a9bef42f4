/*
 * Receives the cashier reply for AlipayAuthProvider and turns it into a code of SUCCESS or FAILED
 * in the provider's retBundle. On success it also stores a wrapped result and the memo seed. Both
 * callback paths then call notifyAll on the provider's lock, which is what lets startCashierAuth
 * stop waiting and return that same bundle.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayAuthProvider$1 implements IInsideServiceCallback {
    private static transient IpChange $ipChange;
    /**
     * Owning provider: its lock is notified and its wrapResult formats the success payload.
     */
    final AlipayAuthProvider provider;
    /**
     * The retBundle that startCashierAuth returns; this callback writes the code and result keys
     * into it.
     */
    final Bundle bundle;

    static {
        ReportUtil.addClassCallTime(1002689713);
        ReportUtil.addClassCallTime(-1694266949);
    }

    AlipayAuthProvider$1(AlipayAuthProvider provider, Bundle bundle) {
        this.provider = provider;
        this.bundle = bundle;
    }

    @Override
    public void onComplted(Object result) {
        handleResult((Bundle) result);
    }

    public void handleResult(Bundle cashierResult) {
        IpChange ipChange = $ipChange;
        // When the runtime reports an override for this method id, the call is handed to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "160157")) {
            ipChange.ipc$dispatch("160157", new Object[]{this, cashierResult});
            return;
        }
        // A null reply is logged as an empty string; the getString below then throws inside the
        // try, so the outcome becomes FAILED.
        LoggerFactory.getTraceLogger().info("inside", "cashier auth result:" + (cashierResult == null ? "" : cashierResult.toString()));
        try {
            String resultStatus = cashierResult.getString("resultStatus");
            LoggerFactory.getBehaviorLogger().createBehavior("auth", BehaviorType.EVENT, "CashierAuthEnd").setParam(resultStatus);
            // Only the exact status string 9000 counts as success; any other value, including a
            // missing one, takes the failure branch.
            if (TextUtils.equals("9000", resultStatus)) {
                String memo = cashierResult.getString("memo");
                String result = cashierResult.getString("result");
                this.bundle.putString("result", this.provider.wrapResult(result));
                // Runs after result is written but before code is set, so if saving the seed
                // throws, the catch sets FAILED while result is already present.
                new OtpSeedUpdate("Auth").saveSeedData(memo, true);
                this.bundle.putString("code", "SUCCESS");
            } else {
                LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthFailed", "result:" + cashierResult.toString());
                this.bundle.putString("code", "FAILED");
            }
        } catch (Throwable t) {
            this.bundle.putString("code", "FAILED");
            LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthCompltedEx", t);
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
        if (AndroidInstantRuntime.support(ipChange, "160189")) {
            ipChange.ipc$dispatch("160189", new Object[]{this, t});
            return;
        }
        // A failed cashier call still notifies the lock; otherwise the waiting provider thread
        // would not resume.
        this.bundle.putString("code", "FAILED");
        LoggerFactory.getExceptionLogger().logException("auth", "CashierAuthEndEx", t);
        synchronized (this.provider.lock) {
            this.provider.lock.notifyAll();
        }
    }
}
