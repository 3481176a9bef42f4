/*
 * Queries the wallet app's status in one synchronous call. It forwards the caller's scene and ext
 * strings to TRANSFER_ALIPAY_APP_STATUS_SERVICE and repackages the returned install,
 * versionSupport and hasLogin strings as a JSON string in the OperationResult. The code starts as
 * FAILED and becomes SUCCESS whenever the service call returns without throwing, including when
 * the returned Bundle is null.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWalletAppStatusAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1853269786);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160862")) {
            return (String) change.ipc$dispatch("160862", new Object[]{this});
        }
        return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject requestContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160874")) {
            return (OperationResult) change.ipc$dispatch("160874", new Object[]{this, requestContext});
        }
        LoggerFactory.getTraceLogger().debug("CheckWalletAppStatusAction", "transfer login  CheckWalletAppStatusAction do actiion");
        // FAILED remains only if something inside the try block throws.
        OperationResult<CheckWalletAppStatusCode> operationResult = new OperationResult(CheckWalletAppStatusCode.FAILED, getActionName());
        Bundle params = new Bundle();
        // requestContext is dereferenced outside the try, so it must be non-null; missing scene or
        // ext keys become empty strings through optString.
        params.putString("scene", requestContext.optString("scene"));
        params.putString("ext", requestContext.optString("ext"));

        try {
            Bundle bundle = (Bundle) ServiceExecutor.startServiceForResult("TRANSFER_ALIPAY_APP_STATUS_SERVICE", params);
            JSONObject jsonObject = new JSONObject();
            // A null Bundle leaves the object empty, so the result is "{}" with code SUCCESS.
            if (bundle != null) {
                try {
                    // JSONObject.put with a null value removes the key, so a field missing from
                    // the Bundle is simply left out of the JSON, e.g. only install present gives
                    // {"install":"..."}.
                    jsonObject.put("install", bundle.getString("install"));
                    jsonObject.put("versionSupport", bundle.getString("versionSupport"));
                    jsonObject.put("hasLogin", bundle.getString("hasLogin"));
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().debug("CheckWalletAppStatusAction", "transfer login  CheckWalletAppStatusAction JSONException :", e);
                }
            }

            operationResult.setResult(jsonObject.toString());
            // Reached only when no exception was thrown above; the result is set first, then the
            // code.
            operationResult.setCode(CheckWalletAppStatusCode.SUCCESS);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug("CheckWalletAppStatusAction", "transfer login  CheckWalletAppStatusAction Throwable :", e);
        }

        return operationResult;
    }
}
