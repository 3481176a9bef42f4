/*
 * Forwards the caller's JSON to the plugin service registered as IOT_ADS_PLUGIN_ADX_BOOTH_INFO and
 * repackages its Bundle reply as one JSON string. doAction turns the Bundle's success flag into
 * SUCCESS or FAILED and nests the raw result and subcode texts side by side in a new object.
 * Exceptions are logged under the main tag and reported as FAILED.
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

public class IotAdxBoothInfoAction implements SdkAction
{
    /**
     * When the hook supports a method's key, that method returns whatever the hook dispatch yields
     * and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-193580907);
        ReportUtil.addClassCallTime(-1625494855);
    }
    
    @Override
    public String getActionName() {
        final IpChange ipChange = IotAdxBoothInfoAction.$ipChange;
        // Delegate to an installed patch, if any
        return AndroidInstantRuntime.support(ipChange, "160610") ? (String)ipChange.ipc$dispatch("160610", new Object[] { this }) : ActionEnum.IOT_ADX_BOOTH_INFO.getActionName();
    }
    
    @Override
    public OperationResult<IotAdxResultCode> doAction(final JSONObject jsonObject) {
        final IpChange ipChange = IotAdxBoothInfoAction.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160620")) {
            return (OperationResult<IotAdxResultCode>)ipChange.ipc$dispatch("160620", new Object[] { this, jsonObject });
        }
        // The initial SUCCESS is never what the local body returns: both branches of the flag
        // check and the catch overwrite it.
        final OperationResult<IotAdxResultCode> operationResult = new OperationResult<IotAdxResultCode>(IotAdxResultCode.SUCCESS, this.getActionName());
        try {
            final Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_ADX_BOOTH_INFO", jsonObject);
            // A missing flag counts as failure.
            final boolean success = bundle.getBoolean("success", false);
            // Both texts default to {} so the composed string stays well formed when an entry is
            // absent; present values are inserted verbatim, so the output is valid JSON only if
            // they are.
            final String result = bundle.getString("result", "{}");
            final String subcode = bundle.getString("subcode", "{}");
            if (success) {
                operationResult.setCode(IotAdxResultCode.SUCCESS);
            }
            else {
                operationResult.setCode(IotAdxResultCode.FAILED);
            }
            // For example, a result of {"id":1} with no subcode entry gives
            // {"result":{"id":1},"subcode":{}}.
            operationResult.setResult("{\"result\":" + result + ",\"subcode\":" + subcode + "}");
        }
        catch (Throwable t) {
            // Reached when the service call throws or returns no Bundle; setResult is skipped
            // whenever the throw comes before it.
            operationResult.setCode(IotAdxResultCode.FAILED);
            LoggerFactory.getExceptionLogger().logException("main", "IotAdxBoothInfoActionEx", t);
        }
        return operationResult;
    }
}
