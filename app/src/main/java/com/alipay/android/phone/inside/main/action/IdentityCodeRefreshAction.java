/*
 * Refreshes an identity code by passing the caller's JSON unchanged to
 * BARCODE_PLUGIN_REFRESH_IDENTITY_CODE and mapping the returned resultCode string through
 * IdentityCodeRefreshCode.parse. No result payload is set, so only the code reaches the caller.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IdentityCodeRefreshAction implements CodeAction<IdentityCodeRefreshCode> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1421015448);
        ReportUtil.addClassCallTime(2066412353);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160751")) {
            return (String) change.ipc$dispatch("160751", new Object[]{this});
        }
        return ActionEnum.REFRESH_IDCODE.getActionName();
    }

    @Override
    public OperationResult<IdentityCodeRefreshCode> startAction(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160761")) {
            return (OperationResult) change.ipc$dispatch("160761", new Object[]{this, data});
        }
        // FAILED is the default, kept if the service call or parsing throws.
        OperationResult<IdentityCodeRefreshCode> operationResult = new OperationResult(IdentityCodeRefreshCode.FAILED, getActionName());
        try {
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_REFRESH_IDENTITY_CODE", data);
            // If the service returns null, getString throws NullPointerException, which the catch
            // below turns into FAILED.
            operationResult.setCode(IdentityCodeRefreshCode.parse(result.getString("resultCode")));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "RefreshCodeEx", e);
            // Sets FAILED explicitly, whichever step failed.
            operationResult.setCode(IdentityCodeRefreshCode.FAILED);
        }
        return operationResult;
    }
}
