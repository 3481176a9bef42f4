/*
 * Receives the reply of TRANSFER_LOGIN_INFO_SERVICE for one TransferInfoAction.execute call.
 * handleResult turns the reply Bundle into a JSON string and decides success from its "code"
 * value. It writes both into the shared OperationResult, then releases the waiting thread through
 * notifyWaiter on the shared lock. onException leaves the result untouched and only releases the
 * waiter.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Build;
import android.os.Bundle;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferLoginInfoCode;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferInfoCallback implements IInsideServiceCallback {

    private static transient IpChange $ipChange;
    /**
     * action, result and lock all come from the execute call that created this callback. They must
     * stay paired, or a different thread is woken and the waiting one times out.
     */
    final TransferInfoAction action;
    final OperationResult result;
    final Object lock;

    static {
        ReportUtil.addClassCallTime(-1547045158);
        ReportUtil.addClassCallTime(-1694266949);
    }

    TransferInfoCallback(TransferInfoAction transferInfoAction, OperationResult operationResult, Object obj) {
        this.action = transferInfoAction;
        this.result = operationResult;
        this.lock = obj;
    }

    @Override
    public void onComplted(Object obj) {
        // The service payload is expected to be a Bundle; any other type makes this cast throw.
        handleResult((Bundle) obj);
    }

    public void handleResult(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160729")) {
            ipChange.ipc$dispatch("160729", new Object[]{this, bundle});
            return;
        }
        LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction complete");
        JSONObject jSONObject = new JSONObject();
        if (bundle != null) {
            try {
                // org.json removes a key whose value is null, so a field missing from the bundle
                // is left out of the JSON rather than stored as null.
                jSONObject.put("code", bundle.getString("code"));
                jSONObject.put("uuid", bundle.getString("uuid"));
                jSONObject.put("phoneToken", bundle.getString("phoneToken"));
                jSONObject.put("productId", bundle.getString("productId"));
                jSONObject.put("machineType", bundle.getString("machineType"));
                jSONObject.put("ipOutside", bundle.getString("ipOutside"));
                jSONObject.put("ssoScene", bundle.getString("ssoScene"));
                jSONObject.put("userLabel", bundle.getString("userLabel"));
                // The bundle's "phoneNo" is published under the name "phoneNumber".
                jSONObject.put("phoneNumber", bundle.getString("phoneNo"));
                jSONObject.put("brandType", Build.BRAND);
                jSONObject.put("sdkVersion", "2.0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Success needs the code to be exactly "success". For example, a bundle with code "fail"
        // still has its fields serialized but keeps FAILED.
        if (bundle != null && "success".equals(bundle.getString("code"))) {
            LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction complete success");
            this.result.setCode(TransferLoginInfoCode.SUCCESS);
            try {
                // Replaces the "success" copied above, so callers see "code":"1000" on success and
                // the raw service code otherwise.
                jSONObject.put("code", "1000");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            LoggerFactory.getLogger().log(TransferInfoAction.class.getSimpleName(), "transfer login  TransferInfoAction failed");
        }
        // Set before notifying, because the woken thread returns the result at once. With a null
        // bundle the result is "{}".
        this.result.setResult(jSONObject.toString());
        this.action.notifyWaiter(this.lock);
    }

    @Override
    public void onException(Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160742")) {
            ipChange.ipc$dispatch("160742", new Object[]{this, th});
            return;
        }
        // Leaves the result FAILED with no JSON string, then wakes the waiter so execute does not
        // wait out its full timeout.
        this.action.notifyWaiter(this.lock);
    }
}
