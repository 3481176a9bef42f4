/*
 * Checks whether a mini-program may log in inside a third-party app: validates the incoming
 * Bundle, sends a precheck request through an RPC proxy and reports the outcome to the caller's
 * callback as a single "resultCode" string. Only the callback form of start does any work; the
 * synchronous start and startForResult throw UnsupportedOperationException. Validation runs before
 * the RPC, so the request is built only from a Bundle that already has a non-empty appId and an
 * accepted session type.
 */
package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.mobile.accountopenauth.api.rpc.facade.OauthServiceGw;
import com.alipay.mobile.accountopenauth.api.rpc.model.req.OauthPreCheckReq;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthPreCheckResult;
import com.alipay.mobile.accountopenauth.common.OAuthTraceLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序在第三方应用中登录前的授权预检服务
 */
public class MYLoginPreCheckService implements IInsideService<Bundle, Bundle> {


    private static final String TAG = "MYLoginPreCheckService";


    /**
     * Unsupported; callers must use the callback overload of start.
     */
    @Override
    public void start(Bundle bundle) throws Exception {
        throw new UnsupportedOperationException();
    }


    @Override
    public void start(IInsideServiceCallback<Bundle> serviceCallback, Bundle params) {
        doMYLoginPrecheck(serviceCallback, params);
    }


    /**
     * Each path calls onComplted once with one resultCode: KEY_PARAM_NULL when validation fails,
     * PRE_CHECK_SUCCESS when the RPC result has isSuccess set, PRE_CHECK_FAILED otherwise.
     */
    private void doMYLoginPrecheck(IInsideServiceCallback<Bundle> serviceCallback, Bundle params) {
        Bundle resultBundle = new Bundle();
        Boolean checkParams = checkKeyParamsValid(params);
        if (!checkParams) {
            resultBundle.putString("resultCode", "KEY_PARAM_NULL");
            serviceCallback.onComplted(resultBundle);
            return;
        }

        TinyAppAuthPreCheckResult  preCheckRes = null;
        // Any Throwable from proxy lookup or the call is logged and swallowed, leaving preCheckRes
        // null so control falls to the failed branch.
        try {
            OauthServiceGw cpsServiceRpc = CommonServiceFactory.getInstance().getRpcService()
                    .getRpcProxy(OauthServiceGw.class);
            preCheckRes = cpsServiceRpc.alipayAuthPreCheck(buildConfirmReq(params));

        } catch (Throwable e) {
            OAuthTraceLogger.w(TAG, "doMYLoginPrecheck error", e);
        }


        if (preCheckRes != null) {
            if (preCheckRes.isSuccess) {
                resultBundle.putString("resultCode", "PRE_CHECK_SUCCESS");
                serviceCallback.onComplted(resultBundle);
            } else {
                OAuthTraceLogger.d(TAG, "errorCode:" + preCheckRes.errorCode + ",errorMsg:" + preCheckRes.errorMsg);
                resultBundle.putString("resultCode", "PRE_CHECK_FAILED");
                serviceCallback.onComplted(resultBundle);
            }

        } else {
            OAuthTraceLogger.d(TAG, "res is null");
            resultBundle.putString("resultCode", "PRE_CHECK_FAILED");
            serviceCallback.onComplted(resultBundle);
        }
    }

    @Override
    public Bundle startForResult(Bundle bundle) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the same keys the validator checked; for example appId "x" with loginSessionType
     * "TAOBAO_SESSION" gives TINY_APP_ID=x and SESSION_TYPE=TAOBAO_SESSION under the fixed
     * precheck scene.
     */
    private OauthPreCheckReq buildConfirmReq(Bundle params) {
        OauthPreCheckReq req = new OauthPreCheckReq();
        req.oauthScene = "TINY_APP_IN_THIRD_PARTY_APP_PRE_CHECK";

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("TINY_APP_ID", params.getString("appId"));
        postParams.put("THIRD_PARTY_APP_PRODUCT_ID", AppInfo.a().e());
        postParams.put("SESSION_TYPE",params.getString("loginSessionType"));
        req.postParams = postParams;
        return req;
    }

    /**
     * Returns false for a null Bundle, an empty appId, or a session type that is not exactly
     * ALIPAY_SESSION or TAOBAO_SESSION; matching is case-sensitive, so "alipay_session" is
     * rejected.
     */
    private boolean checkKeyParamsValid(Bundle params) {
        if (params == null) {
            OAuthTraceLogger.d(TAG, "params is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getString("appId"))) {
            OAuthTraceLogger.d(TAG, "appId is null");
            return false;
        }

        String loginSessionType = params.getString("loginSessionType");
        OAuthTraceLogger.d(TAG, "loginSessionType : " + loginSessionType);
        if (TextUtils.isEmpty(loginSessionType)
                || !("ALIPAY_SESSION".equals(loginSessionType) || "TAOBAO_SESSION".equals(loginSessionType))) {
            OAuthTraceLogger.d(TAG, "loginSessionType not alipay or taobao");
            return false;
        }
        return true;
    }

}
