/*
 * Base WindVane plugin that routes JS bridge actions to abstract handlers. An "invoke" call is
 * checked for an API name, an app key and a page url, then wrapped in a PluginAuthContext whose
 * authorization runs on an AsyncTask through onJsbridgeAuth. The subclass answers through
 * callSuccess or callFailure on that context. Both post back to the main thread, where success
 * runs the requested method on the plugin registered under the API name and failure sends the
 * error to the page. "doAuth" also runs in the background, and the other actions run on the
 * calling thread.
 */
package com.taobao.wopccore.wopcsdk.h5;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.H5ParamsUtils;
import com.taobao.wopccore.utils.WindvaneUtils;

public abstract class WindvaneProcessor extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if ("invoke".equals(action)) {
            final WopcParams wopcParams = H5ParamsUtils.str2WopcParams(params);
            if (wopcParams == null || TextUtils.isEmpty(wopcParams.apiName)) {
                WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.PARAM_ERROR);
                return true;
            }

            if (TextUtils.isEmpty(wopcParams.appKey)) {
                WindvaneUtils.callError(wvCallBackContext, WopcError.ErrorType.INIT_FAIL.
                        errorCode, "appKey为空");
                return true;
            }

            if (mWebView == null || TextUtils.isEmpty(mWebView.getUrl())) {
                return false;
            }

            final PluginAuthContext authContext = new PluginAuthContext(mWebView) {
                @Override
                public void callSuccess(BaseAuthContext context) {
                    // 切回主线程执行
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PluginAuthContext pluginAuthContext = (PluginAuthContext) context;
                            // The context handed back is cast to PluginAuthContext. A false result
                            // means the target was not a plugin or threw, and an error has already
                            // been sent, so it is logged as api_not_found.
                            boolean isProcess = excuteInternal(pluginAuthContext.params, wvCallBackContext);

                            if (isProcess) {
                                CommonUtils.commitEvent("complete", appKey, context.getUrl() , "action=" + context.license);
                            } else {
                                CommonUtils.commitEvent("api_not_found", appKey, context.getUrl() , "action=" + context.license);
                                CommonUtils.moniterFail("api_not_found", "-3", "NO_HANDLER", "appKey=" + appKey,

                                        "url=" + context.getUrl(), "action=" + context.license);
                            }
                        }
                    });

                }

                @Override
                public void callFailure(final String errorCode, final String errorMsg) {
                    // 切回主线程执行
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            WindvaneUtils.callError(wvCallBackContext, errorCode, errorMsg);

                            // The toast appears only in debug builds; the page gets the error
                            // reply either way.
                            if(CommonUtils.isApkDebug()) {
                                WopcError.showToast(errorCode, errorMsg);
                            }
                        }
                    });

                }
            };

            // Both fields must be set before the task starts, because the auth code reads them
            // from the context.
            authContext.appKey = wopcParams.appKey;
            authContext.params = wopcParams;

            // onJsbridgeAuth runs off the main thread; this method returns true at once, and the
            // page's reply comes later through the context's callbacks.
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... voids) {
                    WindvaneProcessor.this.onJsbridgeAuth(authContext);
                    return null;
                }
            }.execute();
            return true;
        } else if ("doAuth".equals(action)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    WindvaneProcessor.this.onDoAuth(params, wvCallBackContext);
                    return null;
                }
            }.execute();
            return true;
        } else if ("init".equals(action)) {
            onInit(params, wvCallBackContext);
            return true;
        } else if ("getAuthList".equals(action)) {
            // 不做处理
        } else if ("authLogin".equals(action)) {
            onAuthLogin(params, wvCallBackContext);
        } else if ("checkAuthSession".equals(action)) {
            onCheckAuthSession(params, wvCallBackContext);
        } else if ("setSessionKey".equals(action)) {
            setSessionKey(params, wvCallBackContext);
        } else if ("getSessionKey".equals(action)) {
            getSessionKey(params, wvCallBackContext);
        }

        return true;
    }

    /**
     * Looks up the JS object registered under the API name and calls its method with the raw
     * method parameters. Returns true once the plugin was called, even if it reported the method
     * unhandled and EXCUTE_ERROR was sent. Returns false when the object is not a WVApiPlugin or
     * the call threw.
     */
    private boolean excuteInternal(WopcParams params, WVCallBackContext wvCallbackContext) {
        Object jsObject = mWebView.getJsObject(params.apiName);
        if (jsObject instanceof WVApiPlugin) {
            WVApiPlugin wvApiPlugin = (WVApiPlugin) jsObject;
            try {
                boolean isProcess = wvApiPlugin.executeSafe(params.methodName, params.methodParam, wvCallbackContext);
                if (!isProcess) {
                    WindvaneUtils.callError(wvCallbackContext, WopcError.ErrorType.EXCUTE_ERROR);
                }
                return true;
            } catch (Exception e) {
                WindvaneUtils.callError(wvCallbackContext, WopcError.ErrorType.EXCUTE_ERROR);
            }
        } else {
            WindvaneUtils.callError(wvCallbackContext, WopcError.ErrorType.UNSUPPORTED_API);
        }

        return false;
    }

    /**
     * Runs on a background thread. The context gives no other route to the page's callback, so the
     * implementation must call callSuccess or callFailure on it.
     */
    public abstract void onJsbridgeAuth(PluginAuthContext authContext);

    /**
     * Runs on a background thread and must answer through wvCallBackContext itself.
     */
    public abstract void onDoAuth(String params, WVCallBackContext wvCallBackContext);

    public abstract void onInit(String params, WVCallBackContext wvCallBackContext);

    public abstract void onAuthLogin(String params, WVCallBackContext wvCallBackContext);

    public abstract void onCheckAuthSession(String params, WVCallBackContext wvCallBackContext);

    public abstract void setSessionKey(String params, WVCallBackContext wvCallBackContext);

    public abstract void getSessionKey(String params, WVCallBackContext wvCallBackContext);
}
