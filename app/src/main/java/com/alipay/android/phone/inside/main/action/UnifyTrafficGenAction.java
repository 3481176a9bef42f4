/*
 * Generates a unified traffic code. The params must hold non-empty platformBizContent and
 * platformAuthSign. The whole params object goes to the bus-code plugin service, the returned
 * "code" string is mapped to UnifyTrafficGenCode, and "value" is copied into the result. Only
 * "SUCCESS" maps to SUCCESS; any other reply and any throwable give FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class UnifyTrafficGenAction implements SdkAction {
    @Override
    public String getActionName() {
        return ActionEnum.UNIFY_TRAFFIC_GEN_ACTION.getActionName();
    }

    @Override
    public OperationResult<UnifyTrafficGenCode> startAction(JSONObject params) {
        OperationResult<UnifyTrafficGenCode> result = new OperationResult<>(UnifyTrafficGenCode.FAILED, getActionName());

        // This runs before the try, so a null params throws here and reaches the caller instead of
        // becoming FAILED.
        LoggerFactory.getTraceLogger().info("unifyTraffic", params.toString());
        String platformBizContent = params.optString("platformBizContent");
        String platformAuthSign = params.optString("platformAuthSign");
        // optString returns an empty string for a missing key, so absent and empty fields are both
        // rejected as PARAMS_ILLEGAL before any service call.
        if (TextUtils.isEmpty(platformBizContent) || TextUtils.isEmpty(platformAuthSign)) {
            result.setCode(UnifyTrafficGenCode.PARAMS_ILLEGAL);
            return result;
        }

        try {
            Bundle resBundle = (Bundle) ServiceExecutor.execute("BUS_CODE_PLUGIN_UNIFY_TRAFFIC_GEN", params);
            String code = resBundle.getString("code");
            String value = resBundle.getString("value");
            if (TextUtils.equals(code, "SUCCESS")) {
                result.setCode(UnifyTrafficGenCode.SUCCESS);
            } else if (TextUtils.equals(code, "FAILED")) {
                result.setCode(UnifyTrafficGenCode.FAILED);
            } else {
                result.setCode(UnifyTrafficGenCode.FAILED);
            }
            // value is copied for every reply, failures included, so a FAILED result may still
            // carry the service's payload or null.
            result.setResult(value);
        } catch (Throwable e) {
            result.setCode(UnifyTrafficGenCode.FAILED);
            LoggerFactory.getTraceLogger().printThrowable("inside", e);
        }
        return result;
    }
}
