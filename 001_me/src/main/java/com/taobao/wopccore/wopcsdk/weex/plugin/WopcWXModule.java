/*
 * Exposes auth and session operations to Weex JavaScript, most of them resolving an app key from
 * the page's bundle URL. ready() stores bundle content under a key derived from that URL.
 * authLogin, setSessionKey, getSessionKey and checkAuthSession each check for a bundle URL, a
 * derived key and an app key, and report the first gap through the failure callback before doing
 * any work. authLogin and doAuth hand an AsyncAuthContext to WopcAuthEngine, which calls back with
 * success or failure. Successful session checks are remembered in a static set that is cleared
 * when a hosting activity is destroyed.
 */
package com.taobao.wopccore.wopcsdk.weex.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.AuthLoginCallBack;
import com.taobao.wopccore.auth.WopcAuthEngine;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.AsyncAuthContext;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.SessionKeyCache;
import com.taobao.wopccore.core.WopcCache;
import com.taobao.wopccore.service.IAuthUIService;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.LoginUtils;
import com.taobao.wopccore.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class WopcWXModule extends WXModule implements Serializable {

    public static final String MODULE_NAME = "wopc";
    /**
     * Holds user id plus app key strings whose session check succeeded. The set is static, so
     * every module instance shares it. checkAuthSession creates it on first use.
     */
    public static Set<String> mCheckAuthCache;

    /**
     * Returns false when the content is empty, the page has no bundle URL, or no key can be
     * derived from that URL. Otherwise it caches the content under that key and returns true.
     */
    @JSMethod(uiThread = false)
    public boolean ready(String appKey, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        String bundleUrl = mWXSDKInstance.getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            return false;
        }

        String bundleUrlKey = UrlUtils.urlSplitQuery(bundleUrl);
        if (TextUtils.isEmpty(bundleUrlKey)) {
            LogUtils.d("WopcWXModule", "UrlUtils.urlSplitQuery(bundleUrl) error");
            return false;
        }

        WopcCache.addISVBundle(bundleUrlKey, content);
        return true;
    }

    @JSMethod(uiThread = true)
    public void authLogin(final JSCallback success, final JSCallback failure) {
        String bundleUrl = mWXSDKInstance.getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("authLogin", "bundleUrl为空");
            return;
        }

        String bundleUrlKey = UrlUtils.urlSplitQuery(bundleUrl);
        if (TextUtils.isEmpty(bundleUrlKey)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("authLogin", "UrlUtils.urlSplitQuery(bundleUrl) error");
            return;
        }

        // The lookup uses the same derived bundle key that ready() stores content under.
        final String appKey = WopcCache.getAppKeyByBundleUrl(bundleUrlKey);
        if (TextUtils.isEmpty(appKey)) {
            failure.invoke(WopcError.ErrorType.NO_APP_KEY.toJson());
            LogUtils.d("authLogin", "appKey为空");
            return;
        }

        // The anonymous context reads mWXSDKInstance each time a getter runs, so it reflects the
        // instance as it is when the engine calls back. The false argument is the needLogin flag
        // that doAuth passes through from JS.
        WopcAuthEngine.onUserDoAuthInternal(new AsyncAuthContext() {

            @Override
            public Context getContext() {
                return mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
            }

            @Override
            public void callSuccess(final BaseAuthContext authContext) {
                // The code login runs only after user auth succeeds. onCheckSessionSuccess is
                // empty, so only a code or an error reaches JS from here.
                WopcAuthEngine.onAuthLogin(appKey, new AuthLoginCallBack() {
                    @Override public void onGetCodeSuccess(String code) {
                        JSONObject json = new JSONObject();
                        json.put("code", code);
                        success.invoke(json);
                    }

                    @Override public void onCheckSessionSuccess() {

                    }

                    @Override public void onError(String code, String msg) {
                        failure.invoke(WopcError.buildErrorJson(code, msg));
                    }
                });
            }

            @Override
            public void callFailure(String errorCode, String errorMsg) {
                failure.invoke(WopcError.buildErrorJson(errorCode, errorMsg));
            }

            @Override
            public String getDomain() {
                String domain = null;
                if (mWXSDKInstance != null && !TextUtils.isEmpty(mWXSDKInstance.getBundleUrl())) {
                    Uri uri = Uri.parse(mWXSDKInstance.getBundleUrl());
                    String tplUrl = uri.getQueryParameter("_wx_tpl");
                    if (!TextUtils.isEmpty(tplUrl)) {
                        uri = Uri.parse(tplUrl);
                    }
                    domain = uri.getHost();
                }
                return domain;
            }

            @Override
            public String getAppKey() {
                // The app key is looked up again from the current bundle URL rather than taken
                // from the value captured in authLogin.
                if (mWXSDKInstance != null && !TextUtils.isEmpty(mWXSDKInstance.getBundleUrl())) {
                    return WopcCache.getAppKeyByBundleUrl(UrlUtils.urlSplitQuery(mWXSDKInstance.getBundleUrl()));
                }
                return null;
            }

            @Override
            public String getUrl() {
                return mWXSDKInstance == null ? null : mWXSDKInstance.getBundleUrl();
            }
        }, false);
    }

    @JSMethod(uiThread = true)
    public void setSessionKey(JSONObject arg, final JSCallback success, final JSCallback failure) {
        String bundleUrl = mWXSDKInstance.getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "bundleUrl为空");
            return;
        }

        String bundleUrlKey = UrlUtils.urlSplitQuery(bundleUrl);
        if (TextUtils.isEmpty(bundleUrlKey)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "UrlUtils.urlSplitQuery(bundleUrl) error");
            return;
        }

        String appKey = WopcCache.getAppKeyByBundleUrl(bundleUrlKey);
        if (TextUtils.isEmpty(appKey)) {
            failure.invoke(WopcError.ErrorType.NO_APP_KEY.toJson());
            LogUtils.d("checkAuthSession", "appKey为空");
            return;
        }

        SessionKeyCache.put(appKey, arg.getString("skey"));

        success.invoke("");
    }

    @JSMethod(uiThread = true)
    public void getSessionKey(final JSCallback success, final JSCallback failure) {
        String bundleUrl = mWXSDKInstance.getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "bundleUrl为空");
            return;
        }

        String bundleUrlKey = UrlUtils.urlSplitQuery(bundleUrl);
        if (TextUtils.isEmpty(bundleUrlKey)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "UrlUtils.urlSplitQuery(bundleUrl) error");
            return;
        }

        String appKey = WopcCache.getAppKeyByBundleUrl(bundleUrlKey);
        if (TextUtils.isEmpty(appKey)) {
            failure.invoke(WopcError.ErrorType.NO_APP_KEY.toJson());
            LogUtils.d("checkAuthSession", "appKey为空");
            return;
        }

        JSONObject json = new JSONObject();
        String sessionKey = SessionKeyCache.get(appKey);
        if (!TextUtils.isEmpty(sessionKey)) {
            json.put("skey", sessionKey);
        }

        success.invoke(json);
    }

    @JSMethod(uiThread = true)
    public void checkAuthSession(final JSCallback success, final JSCallback failure) {
        String bundleUrl = mWXSDKInstance.getBundleUrl();
        if (TextUtils.isEmpty(bundleUrl)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "bundleUrl为空");
            return;
        }

        String bundleUrlKey = UrlUtils.urlSplitQuery(bundleUrl);
        if (TextUtils.isEmpty(bundleUrlKey)) {
            failure.invoke(WopcError.ErrorType.INIT_FAIL.toJson());
            LogUtils.d("checkAuthSession", "UrlUtils.urlSplitQuery(bundleUrl) error");
            return;
        }

        final String appKey = WopcCache.getAppKeyByBundleUrl(bundleUrlKey);
        if (TextUtils.isEmpty(appKey)) {
            failure.invoke(WopcError.ErrorType.NO_APP_KEY.toJson());
            LogUtils.d("checkAuthSession", "appKey为空");
            return;
        }

        // Sessions already checked for this user and app key succeed at once
        if (mCheckAuthCache == null) {
            mCheckAuthCache = new HashSet<>();
        } else if (mCheckAuthCache.contains(LoginUtils.getUserId() + appKey)) {
            success.invoke("");
            return;
        }

        // onGetCodeSuccess is empty, so only a session success or an error reaches JS.
        WopcAuthEngine.onCheckAuthSession(appKey, new AuthLoginCallBack() {
            @Override public void onGetCodeSuccess(String code) {

            }

            @Override public void onCheckSessionSuccess() {
                // Recording the pair here means later calls for the same user and app key skip the
                // engine until the set is cleared.
                mCheckAuthCache.add(LoginUtils.getUserId() + appKey);
                success.invoke("");
            }

            @Override public void onError(String code, String msg) {
                failure.invoke(WopcError.buildErrorJson(code, msg));
            }
        });
    }

    @JSMethod(uiThread = false)
    public void doAuth(boolean needLogin, final JSCallback callback) {
        WopcAuthEngine.onUserDoAuthInternal(new AsyncAuthContext() {

            @Override
            public Context getContext() {
                return mWXSDKInstance != null ? mWXSDKInstance.getContext() : null;
            }

            @Override
            public void callSuccess(BaseAuthContext authContext) {
                JSONObject json = new JSONObject();
                json.put("success", true);
                callback.invoke(json);
            }

            @Override
            public void callFailure(String errorCode, String errorMsg) {
                JSONObject json = WopcError.buildErrorJson(errorCode, errorMsg);
                json.put("success", false);
                callback.invoke(json);
            }

            @Override
            public String getDomain() {
                String domain = null;
                if (mWXSDKInstance != null && !TextUtils.isEmpty(mWXSDKInstance.getBundleUrl())) {
                    Uri uri = Uri.parse(mWXSDKInstance.getBundleUrl());
                    String tplUrl = uri.getQueryParameter("_wx_tpl");
                    if (!TextUtils.isEmpty(tplUrl)) {
                        uri = Uri.parse(tplUrl);
                    }
                    domain = uri.getHost();
                }
                return domain;
            }

            @Override
            public String getAppKey() {
                if (mWXSDKInstance != null && !TextUtils.isEmpty(mWXSDKInstance.getBundleUrl())) {
                    return WopcCache.getAppKeyByBundleUrl(UrlUtils.urlSplitQuery(mWXSDKInstance.getBundleUrl()));
                }
                return null;
            }

            @Override
            public String getUrl() {
                return mWXSDKInstance == null ? null : mWXSDKInstance.getBundleUrl();
            }
        }, needLogin);
        // The listener is added right after the auth flow starts, so an auth dialog opened for
        // this page is closed when the page disappears.
        addWXDestoryListener(mWXSDKInstance);
    }

    /**
     * Does nothing when the instance or its context is null. onAppear is a no-op, and onDisappear
     * closes the auth dialog only if an IAuthUIService is registered.
     */
    private void addWXDestoryListener(WXSDKInstance wxsdkInstance) {
        if (wxsdkInstance == null || wxsdkInstance.getContext() == null) {
            return;
        }

        wxsdkInstance.addOnInstanceVisibleListener(new WXSDKInstance.OnInstanceVisibleListener() {
            @Override public void onAppear() {
            }

            @Override public void onDisappear() {
                IAuthUIService authUIService =
                        WopcServiceManager.getService(IAuthUIService.class);
                if (authUIService != null) {
                    authUIService.destroyAuthDialog();
                }
            }
        });
    }

    /**
     * The set is static, so destroying one hosting activity clears the cached checks for every
     * instance, and each user and app key pair is checked again on the next call.
     */
    @Override public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mCheckAuthCache != null) {
            mCheckAuthCache.clear();
        }
    }
}
