/*
 * Calls TRANSFER_INIT_SERVICE synchronously with a url from the caller's JSON. It repackages the
 * device and environment fields of the returned Bundle as a JSON string in the OperationResult.
 * Unlike the login-info action, success here depends only on the service call and the cast
 * finishing without an exception, not on any value in the reply.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferInitInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferInitInfoAction implements SdkAction {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(437297725);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160863")) {
            return (String) ipChange.ipc$dispatch("160863", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRANSFER_INIT_INFO_STATUS.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160879")) {
            return (OperationResult) ipChange.ipc$dispatch("160879", new Object[]{this, jSONObject});
        }
        LoggerFactory.getLogger().log(TransferInitInfoAction.class.getSimpleName(), "transfer login  TransferInitInfoAction do actiion");
        OperationResult operationResult = new OperationResult(TransferInitInfoCode.FAILED, getAction());
        Bundle bundle = new Bundle();
        // The input must be non-null because this runs outside the try. A missing "url" key
        // becomes an empty string.
        bundle.putString("url", jSONObject.optString("url"));
        try {
            // A thrown service error, or a reply that is not a Bundle, jumps to the catch. The
            // result then stays FAILED with no result string.
            Bundle bundle2 = (Bundle) ServiceExecutor.execute("TRANSFER_INIT_SERVICE", bundle);
            JSONObject jSONObject2 = new JSONObject();
            // A null reply is not treated as an error: the result becomes "{}" and is still marked
            // SUCCESS below.
            if (bundle2 != null) {
                try {
                    // Each key is copied under its own name. A key missing from the bundle yields
                    // null, which org.json drops instead of storing.
                    jSONObject2.put("uuid", bundle2.getString("uuid"));
                    jSONObject2.put("ssoScene", bundle2.getString("ssoScene"));
                    jSONObject2.put("productId", bundle2.getString("productId"));
                    jSONObject2.put("productVersion", bundle2.getString("productVersion"));
                    jSONObject2.put("imei", bundle2.getString("imei"));
                    jSONObject2.put("utdid", bundle2.getString("utdid"));
                    jSONObject2.put("wifiNodeName", bundle2.getString("wifiNodeName"));
                    jSONObject2.put("wirelessMac", bundle2.getString("wirelessMac"));
                    jSONObject2.put("osVersion", bundle2.getString("osVersion"));
                    jSONObject2.put("machineType", bundle2.getString("machineType"));
                    jSONObject2.put("screenResolution", bundle2.getString("screenResolution"));
                    jSONObject2.put("cpuInfo", bundle2.getString("cpuInfo"));
                    jSONObject2.put("memoryInfo", bundle2.getString("memoryInfo"));
                    jSONObject2.put("ipOutside", bundle2.getString("ipOutside"));
                    jSONObject2.put("osType", bundle2.getString("osType"));
                    jSONObject2.put("isWiFi", bundle2.getString("isWiFi"));
                    // sdkVersion here is whatever the service returns, whereas the login-info
                    // callback always writes the constant "2.0".
                    jSONObject2.put("sdkVersion", bundle2.getString("sdkVersion"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            operationResult.setResult(jSONObject2.toString());
            // Reached on every path that did not throw, so SUCCESS means the service answered, not
            // that any field is present.
            operationResult.setCode(TransferInitInfoCode.SUCCESS);
        } catch (Throwable th) {
            LoggerFactory.getLogger().log(TransferInitInfoAction.class.getSimpleName(), "transfer login  TransferInitInfoAction Throwable e:", th);
        }
        return operationResult;
    }
}
