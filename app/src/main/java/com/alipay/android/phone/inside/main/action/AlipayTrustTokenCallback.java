/*
 * Receives the asynchronous answer of the trust-token service and turns it into the
 * OperationResult shared with AlipayTrustTokenAction. There are four paths: success, any other
 * result code, a null result and an exception. Each sets the code and then calls notifyLock on the
 * shared lock, so the thread blocked in startAction is woken after the result is written.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlipayTrustTokenCallback implements IInsideServiceCallback {
    private static transient IpChange $ipChange;
    /**
     * These three fields come from the action and are never replaced; writing operationResult and
     * then notifying lock is the only channel back to the waiting caller.
     */
    final AlipayTrustTokenAction action;
    final Object lock;
    final OperationResult operationResult;

    static {
        ReportUtil.addClassCallTime(-389912820);
        ReportUtil.addClassCallTime(-1694266949);
    }

    AlipayTrustTokenCallback(AlipayTrustTokenAction action, OperationResult operationResult, Object lock) {
        this.action = action;
        this.operationResult = operationResult;
        this.lock = lock;
    }

    @Override
    public void onComplted(Object result) {
        // The service result is cast to Bundle; a value of any other type throws
        // ClassCastException here before a code is set or the lock is notified.
        this.handleResult((Bundle) result);
    }

    @Override
    public void onException(Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160850")) {
            change.ipc$dispatch("160850", new Object[]{this, t});
            return;
        }
        // An exception from the service counts as failure, and the lock is still released so the
        // caller does not stay blocked.
        this.operationResult.setCode(AlipayTrustTokenCode.FAILED);
        this.action.notifyLock(this.lock);
    }

    public void handleResult(Bundle result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160839")) {
            change.ipc$dispatch("160839", new Object[]{this, result});
            return;
        }
        if (result != null) {
            // TextUtils.equals treats null safely, so a Bundle without resultCode takes the
            // failure branch.
            if (TextUtils.equals("RESULT_SUCCESS", result.getString("resultCode"))) {
                this.operationResult.setCode(AlipayTrustTokenCode.SUCCESS);
                Bundle bundle = new Bundle();
                // Only the alipayTrustToken entry is copied into a fresh Bundle; for example
                // {resultCode: RESULT_SUCCESS, alipayTrustToken: "t"} yields code SUCCESS and a
                // result converted by CommonUtil.bundleToJson from a Bundle holding just
                // alipayTrustToken "t".
                bundle.putString("alipayTrustToken", result.getString("alipayTrustToken"));
                this.operationResult.setResult(CommonUtil.bundleToJson(bundle));
                // The code and result are set before notifying, so the woken thread reads the
                // finished values.
                this.action.notifyLock(this.lock);
            } else {
                this.operationResult.setCode(AlipayTrustTokenCode.FAILED);
                this.action.notifyLock(this.lock);
            }
        } else {
            this.operationResult.setCode(AlipayTrustTokenCode.FAILED);
            this.action.notifyLock(this.lock);
        }
    }
}
