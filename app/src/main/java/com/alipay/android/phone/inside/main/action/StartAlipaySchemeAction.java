/*
 * Forwards a scheme URL from the caller's JSON to the synchronous TRANSFER_START_ALIPAY_SERVICE
 * and turns its reply into a success or failure code. getAction supplies the action name, which
 * execute also stamps on the result it returns.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.StartAlipaySchemeCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class StartAlipaySchemeAction implements SdkAction {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1914863703);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getAction() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call goes to $ipChange and its return
        // value replaces the body below. Every method in these classes opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "160948")) {
            return (String) ipChange.ipc$dispatch("160948", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRANSFER_START_SCHEME.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160967")) {
            return (OperationResult) ipChange.ipc$dispatch("160967", new Object[]{this, jSONObject});
        }
        LoggerFactory.getLogger().log(StartAlipaySchemeAction.class.getSimpleName(), "transfer login  StartAlipaySchemeAction do actiion");
        // Starts as FAILED, so any path that never sees a "YES" reply returns failure, including a
        // thrown service error.
        OperationResult operationResult = new OperationResult(StartAlipaySchemeCode.FAILED, getAction());
        Bundle bundle = new Bundle();
        // jSONObject must be non-null because this runs before the try. A missing "schemeUrl" key
        // is sent as an empty string.
        bundle.putString("schemeUrl", jSONObject.optString("schemeUrl"));
        try {
            Bundle bundle2 = (Bundle) ServiceExecutor.execute("TRANSFER_START_ALIPAY_SERVICE", bundle);
            // Only the exact string "YES" counts. A null bundle, a missing key or any other value
            // leaves the result FAILED.
            if (bundle2 != null && "YES".equals(bundle2.getString("result"))) {
                operationResult.setCode(StartAlipaySchemeCode.SUCCESS);
            }
        } catch (Throwable th) {
            LoggerFactory.getLogger().log(StartAlipaySchemeAction.class.getSimpleName(), "transfer login  StartAlipaySchemeAction Throwable e:", th);
        }
        return operationResult;
    }
}
