/*
 * Requests an identity code from BARCODE_PLUGIN_REQUEST_IDENTITY_CODE, passing the caller's JSON
 * unchanged. The returned resultCode is mapped through IdentityCodeRequestCode.parse, and the
 * nested "barcode" Bundle is converted to JSON by BundleUtils as the result. Any Exception along
 * the way yields FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.proxy.util.BundleUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IdentityCodeRequestAction implements CodeAction<IdentityCodeRequestCode> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1757925148);
        ReportUtil.addClassCallTime(2066412353);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160905")) {
            return (String) change.ipc$dispatch("160905", new Object[]{this});
        }
        return ActionEnum.REQUEST_IDCODE.getActionName();
    }

    @Override
    public OperationResult<IdentityCodeRequestCode> startAction(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160918")) {
            return (OperationResult) change.ipc$dispatch("160918", new Object[]{this, data});
        }
        // FAILED is the default returned when the service call or conversion throws.
        OperationResult<IdentityCodeRequestCode> operationResult = new OperationResult(IdentityCodeRequestCode.FAILED, getActionName());
        try {
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_REQUEST_IDENTITY_CODE", data);
            String resultCode = result.getString("resultCode");
            Bundle barcodeBundle = result.getBundle("barcode");
            // The code is set before the barcode conversion; if bundleToJson throws, the catch
            // overwrites that code with FAILED.
            operationResult.setCode(IdentityCodeRequestCode.parse(resultCode));
            operationResult.setResult(BundleUtils.bundleToJson(barcodeBundle));
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "RefreshCodeEx", e);
            // Only Exception is caught, so an Error from the service propagates to the caller.
            operationResult.setCode(IdentityCodeRequestCode.FAILED);
        }
        return operationResult;
    }
}
