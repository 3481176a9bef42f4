/*
 * Runs start-up work: it starts a wallet-app info report, then an extension service, then a
 * dynamic-config load, each through ServiceExecutor.startService with null data. Each of the three
 * calls is wrapped so its failure is only logged at debug level, and one failing does not stop the
 * next. The action reports SUCCESS whatever the three calls do.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.insideinit.InsideInitCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class InsideInitAction implements SdkAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(683564736);
        ReportUtil.addClassCallTime(-1625494855);
    }

    @Override
    public String getActionName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160860")) {
            return (String) change.ipc$dispatch("160860", new Object[]{this});
        }
        return ActionEnum.INSIDE_INIT.getActionName();
    }

    @Override
    public OperationResult<InsideInitCode> startAction(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160877")) {
            return (OperationResult) change.ipc$dispatch("160877", new Object[]{this, data});
        }
        LoggerFactory.getTraceLogger().info("InsideInitAction", "InsideInitAction::startAction");
        // Starts as SUCCESS and is never changed, so callers cannot learn from the code whether
        // any of the three service starts failed.
        OperationResult<InsideInitCode> operationResult = new OperationResult(InsideInitCode.SUCCESS, getActionName());
        try {
            // Throwable is caught so the two preload steps below still run when the report fails.
            ServiceExecutor.startService("COMMONBIZ_SERVICE_WALLETAPP_INFO_REPORT", null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug("InsideInitAction", "report wallet app info error:", e);
        }
        preloadExtService();
        preloadConfig();
        return operationResult;
    }

    private void preloadConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160915")) {
            change.ipc$dispatch("160915", new Object[]{this});
            return;
        }
        // Any throwable from starting the config service is logged at debug level and swallowed,
        // so startAction still returns normally.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("configName", "MPLOGIN_X_NEEDLOGIN_RPC_LIST");
            ServiceExecutor.startService("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug("InsideInitAction", "preLoadConfig", e);
        }
    }

    /**
     * Public, so it can be called apart from startAction; like the other steps it swallows every
     * throwable.
     */
    public void preloadExtService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "160910")) {
            change.ipc$dispatch("160910", new Object[]{this});
            return;
        }
        try {
            ServiceExecutor.startService("ALI_OPEN_SERVICE_EXT_S", null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug("InsideInitAction", "preLoadExtService", e);
        }
    }
}
