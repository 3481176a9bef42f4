/*
 * Saves transfer-login data as an SDK action. The action reads a login-info string and an invalid
 * time from the JSON request and puts them into a Bundle. It passes the Bundle to a named service
 * and reports SUCCESS or FAILED under this action's name.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class SaveTransferLoginInfoAction implements SdkAction {

    /**
     * Each method checks this field first; when it supports the method's id, ipc$dispatch returns
     * that method's result and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1432291879);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160779")) {
            return (String) ipChange.ipc$dispatch("160779", new Object[]{this});
        }
        return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO.getActionName();
    }

    @Override
    public OperationResult execute(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160783")) {
            return (OperationResult) ipChange.ipc$dispatch("160783", new Object[]{this, jsonObject});
        }
        LoggerFactory.getLogger().log("SaveTransferLoginInfoAction", "transfer login  SaveTransferLoginInfoAction do actiion");
        // The result starts as FAILED, so a throw from the service leaves that code; only a normal
        // return sets SUCCESS.
        OperationResult operationResult = new OperationResult<>(SaveTransferLoginInfoCode.FAILED, getActionName());
        Bundle bundle = new Bundle();
        // optString and optLong return defaults instead of throwing when a key is absent, so the
        // bundle always holds both keys.
        bundle.putString("loginInfo", jsonObject.optString("loginInfo"));
        bundle.putLong("invalidTime", jsonObject.optLong("invalidTime"));
        try {
            ServiceExecutor.executeService("TRANSFER_TOKEN_SAVE_SERVICE", bundle);
            operationResult.setCode(SaveTransferLoginInfoCode.SUCCESS);
        } catch (Throwable th) {
            LoggerFactory.getLogger()
                    .log("SaveTransferLoginInfoAction", "transfer login  SaveTransferLoginInfoAction Throwable e:", th);
        }
        return operationResult;
    }
}
