/*
 * Asks a plugin service whether the caller is a member and maps its string reply onto a three-way
 * result code. doAction forwards the incoming JSON unchanged to the service registered as
 * IOT_ADS_PLUGIN_QUERY_MEMBER, reads the returned Bundle's code and value entries, and wraps them
 * in an OperationResult tagged with the name from getActionName. Failures are logged under the
 * iotads tag and reported as UNKNOWN instead of being thrown.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class IotAdsQueryMemberAction implements SdkAction {
    /**
     * Checked at the top of each method; when it supports that method's key, the hook's return
     * value, cast to the method's type, replaces the local body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-743770952);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        final IpChange ipChange = IotAdsQueryMemberAction.$ipChange;
        // Delegate to an installed patch, if any
        return AndroidInstantRuntime.support(ipChange, "160765") ? (String) ipChange.ipc$dispatch("160765", new Object[] { this }) : ActionEnum.IOT_ADS_QUERY_MEMBER.getActionName();
    }
    
    @Override
    public OperationResult doAction(final JSONObject jsonObject) {
        final IpChange ipChange = IotAdsQueryMemberAction.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160772")) {
            return (OperationResult)ipChange.ipc$dispatch("160772", new Object[] { this, jsonObject });
        }
        // Starts as UNKNOWN so that the catch branch and any unmatched reply both end on that
        // value.
        final OperationResult<IotAdsQueryMemberCode> operationResult = new OperationResult<IotAdsQueryMemberCode>(IotAdsQueryMemberCode.UNKNOWN, this.getActionName());
        try {
            final Bundle bundle = (Bundle)ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_QUERY_MEMBER", jsonObject);
            final String code = bundle.getString("code");
            // TextUtils.equals treats null as unequal to any string, so a Bundle without a code
            // entry falls through to UNKNOWN instead of throwing.
            if (TextUtils.equals(code, "IS_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.IS_MEMBER);
            }
            else if (TextUtils.equals(code, "NOT_MEMBER")) {
                operationResult.setCode(IotAdsQueryMemberCode.NOT_MEMBER);
            }
            else {
                operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            }
            // Copied whatever the code was, so an UNKNOWN result can still carry a payload; it is
            // null when the entry is absent.
            operationResult.setResult(bundle.getString("value"));
        }
        catch (Throwable t) {
            // A null Bundle from the service makes getString throw, which lands here, so setResult
            // is skipped and the caller still receives a result object.
            operationResult.setCode(IotAdsQueryMemberCode.UNKNOWN);
            LoggerFactory.getExceptionLogger().logException("iotads", "Action|QueryMemberEx", t);
        }
        return operationResult;
    }
}
