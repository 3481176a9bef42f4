/*
 * Gates each bridge call. onValidate blocks its caller while a subclass authorizes the call on a
 * pool thread, then returns the verdict and the possibly edited options. Callbacks on an anonymous
 * BridgeAuthContext write into one shared ValidateResult and release a one-count latch, and the
 * "wopc" bridge bypasses this flow.
 */
package com.taobao.windmill.bundle.container.wopc;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Windmill的权限处理处理器
 */

public abstract class WindmillProcessor implements WMLAPIValidateProcessor {

    /**
     * Called on a pool thread, it must end in callSuccess or callFailure on the given context, or
     * the caller waits out the full timeout.
     */
    protected abstract void onAPIValidate(final BridgeAuthContext authContext);

    @Override
    public ValidateResult onValidate(final Context context, final String appKey, String bridge, String method, String optionsString) {
        // The result starts as a denial with a timeout reason, and that is what the caller
        // receives if the wait expires before any callback runs.
        final ValidateResult validateResult = new ValidateResult();
        validateResult.validate = false;
        Map<String, Object> reason = new HashMap<>();
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", "TIME_OUT_ERROR");
        error.put("errorMsg", "操作超时，请重试！");
        reason.put("WOPC_ERROR", error);
        validateResult.reason = reason;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final BridgeAuthContext authContext = new BridgeAuthContext(context, appKey) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void callSuccess(BaseAuthContext baseAuthContext) {
                validateResult.validate = true;
                countDownLatch.countDown();
            }

            @Override
            public void callFailure(String errorCode, String errorMsg) {
                // Replaces the default timeout reason with the code and message the authorization
                // flow reported.
                validateResult.validate = false;
                Map<String, Object> reason = new HashMap<>();
                Map<String, Object> error = new HashMap<>();
                error.put("errorCode", errorCode);
                error.put("errorMsg", errorMsg);
                reason.put("WOPC_ERROR", error);
                validateResult.reason = reason;
                countDownLatch.countDown();
            }
        };
        authContext.bridge = bridge;
        authContext.method = method;
        // A missing or unparsable options string falls back to an empty object, so params can
        // still be written to.
        if (!TextUtils.isEmpty(optionsString)) {
            try {
                authContext.params = JSON.parseObject(optionsString);
            } catch (Exception e) {
                authContext.params = new JSONObject();
            }
        } else {
            authContext.params = new JSONObject();
        }
        if ("wopc".equals(bridge)) {//wopc 不走权限流程
            // Approved without authorization, and only the app key is added to the options that go
            // back.
            authContext.params.put("_app_key", appKey);
            validateResult.validate = true;
            validateResult.changedParams = JSON.toJSONString(authContext.params);
        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        onAPIValidate(authContext);
                    } catch (Exception e) {
                        LogUtils.e("[WindmillProcessor]", appKey + " onValidate error ", e);
                        // Releasing the latch lets the caller return at once with the default
                        // denial instead of waiting out the timeout.
                        countDownLatch.countDown();
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            try {
                // Waits at most 60 seconds and ignores whether the wait expired, so if no callback
                // has run, the initial denial stands.
                countDownLatch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LogUtils.e("[WindmillProcessor]", appKey + "js thread wait error ", e);
            }
            // Detectors may edit params during authorization, so the returned options include
            // their changes.
            if (authContext.params != null) {
                validateResult.changedParams = JSON.toJSONString(authContext.params);
            }
        }
        return validateResult;
    }
}
