/*
 * Exposes a certify-style OAuth flow as an inside service that takes JSON parameters and reports a
 * Bundle. Only the callback overload of start has its own logic. It logs entry and checks the
 * input. If the Alipay app is installed, it runs the auth through a StrategyContext wrapping a
 * CertifyOAuthStrategy and passes the resulting Bundle to the callback. Otherwise it reports a
 * failure code. All three entry points first defer to the patch hook when it supports them.
 */
package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.accountopenauth.biz.oauthstrategy.CertifyOAuthStrategy;
import com.alipay.mobile.accountopenauth.biz.oauthstrategy.StrategyContext;
import com.alipay.mobile.accountopenauth.common.CommonUtil;
import com.alipay.mobile.accountopenauth.common.OAuthBehaviorLogger;
import com.alipay.mobile.accountopenauth.common.OAuthTraceLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CertifyOAuthService implements IInsideService<JSONObject, Bundle> {
    // Hot-patch hook; when a patch is installed, calls are dispatched through it.
    private static transient IpChange $ipChange;
    private static final String TAG = "CertifyOAuthService";

    static {
        ReportUtil.addClassCallTime(1417501662);
        ReportUtil.addClassCallTime(-816137386);
    }

    /**
     * Without a patch supporting this key, this overload has no behavior and always throws
     * UnsupportedOperationException.
     */
    @Override
    public void start(JSONObject params) throws Exception {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "158124")) {
            throw new UnsupportedOperationException();
        }
        ipChange.ipc$dispatch("158124", new Object[]{this, params});
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> callback, JSONObject params) {
        IpChange ipChange = $ipChange;
        // A supporting patch replaces the whole body below, so none of the logging, validation or
        // app check runs in that case.
        if (AndroidInstantRuntime.support(ipChange, "158143")) {
            ipChange.ipc$dispatch("158143", new Object[]{this, callback, params});
            return;
        }
        OAuthBehaviorLogger.logBehavor("action", "Enter_AccountCertifyAuth", "", "", "", BehaviorType.EVENT);
        // optString yields an empty string for a missing or null key, so an absent authUrl takes
        // this error path just like a null params object.
        if (params == null || callback == null || TextUtils.isEmpty(params.optString("authUrl"))) {
            OAuthTraceLogger.d(TAG, "certify oauth param is null");
            OAuthBehaviorLogger.logBehavor("action", "AccountCertifyAuth_Error", "certify_open_auth_8001", "", "", BehaviorType.EVENT);
            Bundle bundle = new Bundle();
            bundle.putString("resultCode", "AUTH_FAILED_ST_INVALID");
            // With no callback the failure is only logged and no result Bundle reaches anyone.
            if (callback != null) {
                callback.onComplted(bundle);
                return;
            }
            return;
        }
        String authUrl = params.optString("authUrl");
        if (CommonUtil.isAlipayAppInstalled(LauncherApplication.getContext())) {
            // The strategy runs synchronously on this thread, and its returned Bundle is forwarded
            // unchanged, whatever result code it carries.
            callback.onComplted(new StrategyContext(new CertifyOAuthStrategy("certifyoauth")).doOAuth(authUrl, "", null));
            return;
        }
        OAuthTraceLogger.d(TAG, "certify oauth app uninstall");
        Bundle uninstallBundle = new Bundle();
        uninstallBundle.putString("resultCode", "AUTH_FAILED_UNINSTALL");
        OAuthBehaviorLogger.logBehavor("action", "AccountCertifyAuth_Error", "certify_open_auth_4000", "", "", BehaviorType.EVENT);
        if (callback != null) {
            callback.onComplted(uninstallBundle);
        }
    }

    /**
     * Like the plain start overload, this always throws UnsupportedOperationException unless a
     * patch supplies the result Bundle.
     */
    @Override
    public Bundle startForResult(JSONObject params) throws Exception {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "158156")) {
            throw new UnsupportedOperationException();
        }
        return (Bundle) ipChange.ipc$dispatch("158156", new Object[]{this, params});
    }
}
