/*
 * Forwards the caller's JSON to the plugin service registered as IOT_ADS_PLUGIN_ADX_EXIT and
 * reports whether it succeeded. The flow matches the booth-info action: the Bundle's success flag
 * picks SUCCESS or FAILED, and its result and subcode texts are nested into one JSON string. Only
 * the service name, hook keys and log label differ, so a change to one action's reply format
 * likely needs mirroring in the other.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotadx.IotAdxResultCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IotAdxExitAction implements SdkAction
{
    /**
     * Hook read by both methods; a supported key routes the call to the hook's dispatch instead of
     * the code below.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(645817433);
        ReportUtil.addClassCallTime(-1625494855);
    }
    
    @Override
    public String getActionName() {
        final IpChange ipChange = IotAdxExitAction.$ipChange;
        // Delegate to an installed patch, if any
        return AndroidInstantRuntime.support(ipChange, "160816") ? (String)ipChange.ipc$dispatch("160816", new Object[] { this }) : ActionEnum.IOT_ADX_EXIT.getActionName();
    }
    
    @Override
    public OperationResult<IotAdxResultCode> doAction(final JSONObject jsonObject) {
        final IpChange ipChange = IotAdxExitAction.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160830")) {
            return (OperationResult<IotAdxResultCode>)ipChange.ipc$dispatch("160830", new Object[] { this, jsonObject });
        }
        // Overwritten on every path of the local body, so the starting SUCCESS is never returned
        // from here.
        final OperationResult<IotAdxResultCode> operationResult = new OperationResult<IotAdxResultCode>(IotAdxResultCode.SUCCESS, this.getActionName());
        try {
            final Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_EXIT", jsonObject);
            // An absent flag is read as false, so a reply without it reports FAILED.
            final boolean success = bundle.getBoolean("success", false);
            // Defaults keep the wrapper well formed when entries are missing; present strings go
            // in unchanged and must already be JSON for the output to parse.
            final String result = bundle.getString("result", "{}");
            final String subcode = bundle.getString("subcode", "{}");
            if (success) {
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            }
            else {
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // With success true, result {} and subcode {"c":2}, the returned text is
            // {"result":{},"subcode":{"c":2}} under SUCCESS.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subcode + "}");
        }
        catch (Throwable t) {
            // A throw from the service call or a null Bundle lands here before setResult runs.
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("main", "IotAdxExitActionEx", t);
        }
        return operationResult;
    }
}
