/*
 * The "wopc" WindVane plugin, which implements the WindvaneProcessor handlers. For invoke,
 * onJsbridgeAuth normalises the params, picks a detector for the api and method, and runs gateway
 * authorisation only for pages JaeUrlChecker recognises. It then either completes directly or asks
 * the user to authorise through WopcAuthEngine. doAuth, authLogin and checkAuthSession drive
 * WopcAuthEngine through small AsyncAuthContext adapters that turn engine results into bridge
 * replies. setSessionKey and getSessionKey write and read SessionKeyCache per appKey. The last
 * invoke context and a static set of already-checked sessions are kept so that onDestroy can
 * cancel a showing auth dialog and reset the set.
 */
package com.taobao.wopccore.wopcsdk.h5;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.AuthLoginCallBack;
import com.taobao.wopccore.auth.WopcAuthEngine;
import com.taobao.wopccore.common.JaeUrlChecker;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.AsyncAuthContext;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.core.H5DefaultLicense;
import com.taobao.wopccore.core.SessionKeyCache;
import com.taobao.wopccore.gateway.WopcGateWayEngine;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.LoginUtils;
import com.taobao.wopccore.utils.StringUtils;
import com.taobao.wopccore.utils.TidaAdapterUtils;
import com.taobao.wopccore.utils.UrlUtils;
import com.taobao.wopccore.utils.WindvaneUtils;
import com.taobao.wopccore.wopcsdk.h5.detector.DetectorFactory;
import com.taobao.wopccore.wopcsdk.h5.detector.H5MtopDetector;
import com.taobao.wopccore.wopcsdk.h5.detector.OldH5MtopDetector;
import com.taobao.wopccore.wopcsdk.h5.model.WopcAuthApiParam;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Registered under the name in WV_API_NAME, the same name that JaeJsPreprocessor allows for JAE
 * pages.
 */
public class WopcWVGateway extends WindvaneProcessor {

    public static final String WV_API_NAME = "wopc";

    /**
     * Holds the most recent invoke context, overwritten by each invoke. onDestroy reports a user
     * cancel to it when the auth dialog is still showing.
     */
    private PluginAuthContext mContext;
    /**
     * Shared by all instances because it is static. Entries are the user id concatenated with the
     * appKey. The set is created lazily in onCheckAuthSession and cleared when any instance is
     * destroyed.
     */
    public static Set<String> mCheckAuthCache;

    @Override
    public void onJsbridgeAuth(final PluginAuthContext mContext) {

        // Stored first so that onDestroy can reach this context while authorisation is still
        // pending.
        this.mContext = mContext;

        // 提前对齐参数，保证最底层插件拿到的是正确参数，保证兼容
        mContext.params = TidaAdapterUtils.translateParams(mContext.params);
        // A null result from translateParams ends the call with PARAMS_TRANSLATE_FAIL before any
        // detector is chosen.
        if (mContext.params == null) {
            mContext.callFailure(WopcError.ErrorType.PARAMS_TRANSLATE_FAIL.errorCode, WopcError.ErrorType.PARAMS_TRANSLATE_FAIL.errorMsg);
            return;
        }

        // The detector is chosen from the translated api and method names, not the raw ones.
        BaseDetector baseDetector = DetectorFactory.getDetector(mContext.getApiName(), mContext.getMethodName(), mContext);

        WopcGateWayEngine.AuthResult result;
        // Only JAE URLs go through the gateway engine with the default H5 license. Other pages
        // skip it, get a locally built result, and are flagged as officialApp.
        if (JaeUrlChecker.isJaeUrl(mContext.getUrl())) {
            result = WopcGateWayEngine.onAuthInternal(H5DefaultLicense.getInstance(), baseDetector, mContext);
        } else {
            result = new WopcGateWayEngine.AuthResult(baseDetector, true, false);
            mContext.officialApp = true;
        }

        if (result.success) {
            // needAuth is copied onto the context before onAfterAuth, which receives that context.
            mContext.needAuth = result.needUserAuth;
            baseDetector.onAfterAuth(mContext);

            // 如果是老授权那么不走正常的授权端，否则走正常授权端，自行判断
            if (baseDetector instanceof OldH5MtopDetector || baseDetector instanceof H5MtopDetector) {
                // Both Mtop detectors complete here even when result.needUserAuth is true.
                mContext.callSuccess(mContext);
            } else {
                if (result.needUserAuth) {
                    // The user-auth engine decides the outcome and later calls callSuccess or
                    // callFailure on this context.
                    WopcAuthEngine.onUserDoAuthInternal(mContext, false);
                } else {
                    mContext.callSuccess(mContext);
                }
            }
        } else {
            mContext.callFailure(result.errorCode, result.errorMsg);
        }
    }

    @Override
    public void onDoAuth(final String params, final WVCallBackContext wvCallBackContext) {
        // 异步请求，防止卡死
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // 参数统一一下
                final WopcAuthApiParam wopcAuthParam = new WopcAuthApiParam();
                // Any exception while reading the params is only logged. Execution then continues
                // to the auth call below with whatever fields were set so far.
                try {
                    JSONObject paramsJson = JSON.parseObject(params);
                    String appKey = paramsJson.getString("appKey");

                    // An empty appKey gets a PARAM_ERROR reply and returns before any auth starts.
                    if (TextUtils.isEmpty(appKey)) {
                        WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
                        return null;
                    }

                    wopcAuthParam.appKey = appKey;
                    // A missing eventName becomes "" and a missing isAsync reads as false. The URL
                    // is a snapshot of the WebView's current page, from which the domain and
                    // seller nick are derived.
                    wopcAuthParam.refresh = StringUtils.obj2Boolean(paramsJson.get("refresh"));
                    wopcAuthParam.eventName = paramsJson.containsKey("eventName") ? paramsJson.getString("eventName") : "";
                    wopcAuthParam.isAsync = paramsJson.getBooleanValue("isAsync");
                    wopcAuthParam.url = mWebView.getUrl();
                    wopcAuthParam.domain = UrlUtils.getDomain(wopcAuthParam.url);
                    wopcAuthParam.sellerNick = UrlUtils.getSellerNick(wopcAuthParam.url);
                } catch (Exception e) {
                    LogUtils.e("", "", e);
                }

                // This adapter replies in the doAuth shape, which includes a "success" flag, and
                // takes its URL and appKey from the parsed params.
                WopcAuthEngine.onUserDoAuthInternal(new AsyncAuthContext() {
                    @Override
                    public Context getContext() {
                        return mWebView.getContext();
                    }

                    @Override
                    public void callSuccess(BaseAuthContext context) {
                        WindvaneUtils.callDoAuthSuccess(wvCallBackContext);
                    }

                    @Override
                    public void callFailure(String errorCode, String errorMsg) {
                        WindvaneUtils.callDoAuthError(wvCallBackContext, errorCode, errorMsg);
                    }

                    @Override
                    public String getDomain() {
                        // Returns null when no URL was captured, for example when parsing failed
                        // before the URL was set.
                        String url = getUrl();
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                return uri.getHost();
                            }
                        }
                        return null;
                    }

                    @Override
                    public String getAppKey() {
                        return wopcAuthParam.appKey;
                    }

                    @Override
                    public String getUrl() {
                        return wopcAuthParam.url;
                    }
                }, wopcAuthParam.refresh);
                return null;
            }
        }.execute();
    }

    @Deprecated
    @Override
    public void onInit(final String params, final WVCallBackContext wvCallBackContext) {

    }

    /**
     * 开发者自己提供skey
     */
    @Override
    public void setSessionKey(final String params, final WVCallBackContext wvCallBackContext) {
        // A null parse result gets a PARAM_ERROR reply, as does an empty appKey below.
        JSONObject jsonParam = JSON.parseObject(params);
        if (jsonParam == null) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        String appKey = jsonParam.getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        // The skey is passed on exactly as read, which is null when the key is absent. The page
        // then gets a success reply with no data.
        SessionKeyCache.put(appKey, jsonParam.getString("skey"));
        wvCallBackContext.success();
    }

    @Override
    public void getSessionKey(String params, WVCallBackContext wvCallBackContext) {
        JSONObject jsonParam = JSON.parseObject(params);
        if (jsonParam == null) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        String appKey = jsonParam.getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        // Always replies success once the appKey is valid. "skey" is included only when a
        // non-empty value is cached, otherwise the data object is empty.
        org.json.JSONObject result = new org.json.JSONObject();
        String skey = SessionKeyCache.get(appKey);
        if (!TextUtils.isEmpty(skey)) {
            try {
                result.put("skey", skey);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        WVResult wvResult = new WVResult();
        wvResult.setData(result);
        wvCallBackContext.success(wvResult);
    }

    @Override
    public void onAuthLogin(final String params, final WVCallBackContext wvCallBackContext) {
        // Runs on the calling thread, because WindvaneProcessor dispatches authLogin directly. The
        // user auth runs first, and only if it succeeds is a login code requested.
        final JSONObject paramsJson = JSON.parseObject(params);
        if (paramsJson == null) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        final String appKey = paramsJson.getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        WopcAuthEngine.onUserDoAuthInternal(new AsyncAuthContext() {
            @Override
            public Context getContext() {
                return mWebView.getContext();
            }

            @Override
            public void callSuccess(BaseAuthContext context) {

                // The code is returned as {"code": ...}. onCheckSessionSuccess is not expected in
                // this flow and is ignored.
                WopcAuthEngine.onAuthLogin(appKey, new AuthLoginCallBack() {
                    @Override
                    public void onGetCodeSuccess(String code) {
                        org.json.JSONObject result = new org.json.JSONObject();
                        try {
                            result.put("code", code);
                        } catch (Exception e) {
                            LogUtils.e("AuthLogin", "json error", e);
                        }

                        WVResult wvResult = new WVResult();
                        wvResult.setData(result);
                        wvCallBackContext.success(wvResult);
                    }

                    @Override
                    public void onCheckSessionSuccess() {}

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        WindvaneUtils.callError(wvCallBackContext, errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void callFailure(String errorCode, String errorMsg) {
                WindvaneUtils.callError(wvCallBackContext, errorCode, errorMsg);
            }

            @Override
            public String getDomain() {
                String url = getUrl();
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        return uri.getHost();
                    }
                }
                return null;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getUrl() {
                // Reads the WebView's URL live, unlike onDoAuth, which stores a snapshot when the
                // params are parsed.
                return mWebView.getUrl();
            }
        }, StringUtils.obj2Boolean(paramsJson.get("refresh")));
    }

    @Override
    public void onCheckAuthSession(final String params, final WVCallBackContext wvCallBackContext) {
        JSONObject paramsJson = JSON.parseObject(params);
        if (paramsJson == null) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        final String appKey = paramsJson.getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        // The first call only creates the set, so it always reaches the engine. Later calls look
        // up the user id plus appKey; for example, user "123" with appKey "abc" looks up "123abc".
        // A hit is answered with success without asking the engine.
        if (mCheckAuthCache == null) {
            mCheckAuthCache = new HashSet<>();
        } else {
            if (mCheckAuthCache.contains(LoginUtils.getUserId() + appKey)) {
                wvCallBackContext.success();
                return;
            }
        }

        WopcAuthEngine.onCheckAuthSession(appKey, new AuthLoginCallBack() {
            @Override
            public void onGetCodeSuccess(String code) {

            }

            @Override
            public void onCheckSessionSuccess() {
                // Only successful checks are cached, so after an error the next call asks the
                // engine again.
                mCheckAuthCache.add(LoginUtils.getUserId() + appKey);
                wvCallBackContext.success();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors pass the engine's code and message straight through to the page.
                WindvaneUtils.callError(wvCallBackContext, errorCode, errorMsg);
            }
        });

    }

    /**
     * If the auth dialog is still showing, the last invoke context receives USER_CANCEL. The
     * dialog is destroyed either way, and the shared session cache is emptied.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        IAuthUIService iAuthUIService = WopcServiceManager.getService(IAuthUIService.class);
        if (iAuthUIService != null) {
            if (iAuthUIService.isShowing()) {
                mContext.callFailure(WopcError.ErrorType.USER_CANCEL.errorCode, WopcError.ErrorType.USER_CANCEL.errorMsg);
            }
            iAuthUIService.destroyAuthDialog();
        }

        if (mCheckAuthCache != null) {
            mCheckAuthCache.clear();
        }
    }
}
