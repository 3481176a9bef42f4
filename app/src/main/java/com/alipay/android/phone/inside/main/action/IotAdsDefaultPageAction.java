/*
 * Fetches default pay-result page content for IoT ads from IOT_ADS_PLUGIN_PAY_RESULT_DFAULT,
 * passing the caller's JSON unchanged. The code becomes SUCCESS only when the returned Bundle's
 * code is exactly "SUCCESS". The value string is copied into the result whenever a Bundle came
 * back, even when the code stays FAIL.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsDefaultPageCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IotAdsDefaultPageAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-916040410);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160680")) {
            return (String) change.ipc$dispatch("160680", new Object[]{this});
        }
        return ActionEnum.IOT_ADS_RESULT_PAGE_DEFAULT.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160684")) {
            return (OperationResult) change.ipc$dispatch("160684", new Object[]{this, data});
        }
        // FAIL stays when the service returns null, throws, or answers with any code other than
        // "SUCCESS".
        OperationResult<IotAdsDefaultPageCode> operationResult = new OperationResult(IotAdsDefaultPageCode.FAIL, getActionName());
        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_RESULT_DFAULT", data);
            if (resultBundle != null) {
                // Calling equals on the literal keeps a missing code from throwing; a null code
                // just leaves FAIL.
                if ("SUCCESS".equals(resultBundle.getString("code"))) {
                    operationResult.setCode(IotAdsDefaultPageCode.SUCCESS);
                }
                // Copied for any non-null Bundle, e.g. {code: "ERROR", value: "x"} gives code FAIL
                // with result "x".
                operationResult.setResult(resultBundle.getString("value"));
            }
        } catch (Throwable e) {
            // Every throwable, Errors included, is logged and swallowed, so the caller receives
            // FAIL with no result set.
            LoggerFactory.getExceptionLogger().addException("iotads", "defaultPageEx", e);
        }
        return operationResult;
    }
}
