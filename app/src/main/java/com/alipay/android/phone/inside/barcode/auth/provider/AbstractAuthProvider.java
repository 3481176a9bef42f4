/*
 * Base for the auth providers: subclasses implement startAuth, and dealUniformity lets them run
 * the account-uniformity service first. It sets reLogin to false on the caller's authJson itself,
 * so later steps see that change, and any failure is only logged.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public abstract class AbstractAuthProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-54161732);
    }

    public abstract Bundle startAuth(JSONObject authJson) throws Exception;

    protected void dealUniformity(JSONObject authJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160156")) {
            ipChange.ipc$dispatch("160156", new Object[]{this, authJson});
            return;
        }
        try {
            authJson.put("reLogin", false);
            // The service's returned bundle is used only in this trace log line.
            LoggerFactory.getTraceLogger().info("inside", "AbstractAuthProvider::dealUniformity > " + ((Bundle) ServiceExecutor.execute("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", authJson)));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }
    }
}
