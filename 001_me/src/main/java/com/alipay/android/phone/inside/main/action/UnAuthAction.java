/*
 * Runs the unauthorization action. It checks the open-auth-login parameters, calls the barcode
 * plugin's unauth service synchronously with the caller's JSON, and turns the plugin's string
 * resultCode into a PayCodeUnAuthCode. Only a "SUCCESS" reply also deletes the stored OTP seed.
 * Every other outcome, including an exception, maps to FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.main.action.provider.OtpSeedOpProvider;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class UnAuthAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1827523915);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        // When the instant runtime supports a replacement for this method key, the call goes to
        // the change object and its return value is used instead of the body below; most methods
        // in these files open with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161024")) {
            return (String) change.ipc$dispatch("161024", new Object[]{this});
        }
        // This name is also passed into the OperationResult that doAction builds.
        return ActionEnum.UN_AUTH.getActionName();
    }

    @Override
    public OperationResult doAction(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161042")) {
            return (OperationResult) change.ipc$dispatch("161042", new Object[]{this, jsonObject});
        }
        // The result starts as SUCCESS, so every failing path below must overwrite the code
        // explicitly.
        OperationResult operationResult = new OperationResult<>(PayCodeUnAuthCode.SUCCESS, getActionName());
        // The try covers the parameter reads too, so a null jsonObject or a null reply bundle ends
        // as FAILED instead of throwing out of doAction.
        try {
            // Credentials are checked only when isOpenAuthLogin is true, and optString returns ""
            // for a missing key, so an absent field counts as empty and stops the call before the
            // plugin starts.
            if (jsonObject.optBoolean("isOpenAuthLogin", false)) {
                String alipayUserId = jsonObject.optString("alipayUserId");
                String authToken = jsonObject.optString("authToken");
                if (TextUtils.isEmpty(alipayUserId) || TextUtils.isEmpty(authToken)) {
                    operationResult.setCode(PayCodeUnAuthCode.PARAMS_ILLEGAL);
                    return operationResult;
                }
            }
            Bundle bundle = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_UN_AUTH", jsonObject);
            String str = bundle.getString("resultCode");
            if (TextUtils.equals(str, "SUCCESS")) {
                // The seed is removed only after the plugin confirms SUCCESS; the deletion outcome
                // is logged but never changes the returned code.
                boolean deleted = new OtpSeedOpProvider().deleteSeed();
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").addParam(String.valueOf(deleted));
                operationResult.setCode(PayCodeUnAuthCode.SUCCESS);
            } else if (TextUtils.equals(str, "FAILED")) {
                operationResult.setCode(PayCodeUnAuthCode.FAILED);
            } else {
                operationResult.setCode(PayCodeUnAuthCode.FAILED);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "UnAuthEx", e);
            operationResult.setCode(PayCodeUnAuthCode.FAILED);
        }
        return operationResult;
    }
}
