/*
 * Implements an SDK action that asks a plugin service for an IoT pay audit status and turns the
 * returned code string into an IotPayCheckAuditStatusCode. startAction passes the JSON params to
 * ServiceExecutor under a fixed service name. It then reads "code" and "value" from the returned
 * Bundle and reports FAILED on any exception. getActionName supplies the name that is also stored
 * in the result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotpay.IotPayCheckAuditStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.IotPayConstants;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IotPayCheckAuditStatusAction implements SdkAction {

    /**
     * Optional hook: when it reports support for a method id, that method hands the whole call to
     * it and returns its result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-945383501);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160930")) {
            return (String) ipChange.ipc$dispatch("160930", new Object[]{this});
        }
        return ActionEnum.IOT_PAY_CHECK_AUDIT_STATUS.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject params) {
        String tag;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160938")) {
            return (OperationResult) ipChange.ipc$dispatch("160938", new Object[]{this, params});
        }
        // The initial AUDITED code never survives, because every branch below and the catch set a
        // code of their own.
        OperationResult operationResult = new OperationResult<>(IotPayCheckAuditStatusCode.AUDITED, getActionName());
        try {
            // A null Bundle makes getString throw, which lands in the catch and yields FAILED.
            Bundle bundle = (Bundle) ServiceExecutor.execute("IOT_PAY_PLUGIN_CHECK_AUDIT_STATUS", params);
            String string = bundle.getString("code");
            if (TextUtils.equals(string, "AUDIT_PASS")) {
                operationResult.setCode(IotPayCheckAuditStatusCode.AUDITED);
            } else if (TextUtils.equals(string, "UNBIND")) {
                operationResult.setCode(IotPayCheckAuditStatusCode.UNBIND);
            } else {
                if (TextUtils.equals(string, "AUDIT_UNKNOW")) {
                    operationResult.setCode(IotPayCheckAuditStatusCode.UNKNOWN);
                } else {
                    operationResult.setCode(IotPayCheckAuditStatusCode.FAILED);
                }
            }
            // The value is attached whatever code was chosen, so a FAILED result can still carry
            // the plugin's value.
            operationResult.setResult(bundle.getString("value"));
        } catch (Exception e) {
            // Reached when the service call or Bundle read throws, before setResult runs, so no
            // value is stored.
            operationResult.setCode(IotPayCheckAuditStatusCode.FAILED);
            IotPayConstants.fillFailure(operationResult, e);
            tag = "iotpay";
            LoggerFactory.getExceptionLogger().logException(tag, "checkAuditEx", e);
        }
        return operationResult;
    }
}
