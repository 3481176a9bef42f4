/*
 * Exposes the older expression-binding methods to Weex scripts. Each of them, and each lifecycle
 * hook, only writes a debug line, and no callback passed in is ever invoked.
 */
package me.ele.live.weex.module;

import android.support.annotation.Nullable;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.Map;

public class WXExpressionBindingModule extends WXSDKEngine.DestroyableModule {

    /**
     * Shares its tag with WXBindingXModule, so both modules' lines appear under one log filter.
     */
    private static final String TAG = "WXBindingXModule";

    @Override
    public void destroy() {
        Log.d(TAG, "destroy ");
    }

    @Override
    public void onActivityPause() {
        Log.d(TAG, "onActivityPause ");
    }

    @Override
    public void onActivityResume() {
        Log.d(TAG, "onActivityResume ");
    }

    /**
     * The four script methods are marked deprecated and leave uiThread at the JSMethod default.
     */
    @JSMethod
    @Deprecated
    public void enableBinding(@Nullable String instanceId, @Nullable String token) {
        Log.d(TAG, "enableBinding ");
    }

    @JSMethod
    @Deprecated
    public void createBinding(@Nullable String instanceId, @Nullable String eventType, @Nullable String ref, @Nullable List<Map<String, Object>> expressionPairs, @Nullable JSCallback callback) {
        Log.d(TAG, "createBinding ");
    }

    @JSMethod
    @Deprecated
    public void disableBinding(@Nullable String instanceId, @Nullable String token) {
        Log.d(TAG, "disableBinding ");
    }

    @JSMethod
    @Deprecated
    public void disableAll() {
        Log.d(TAG, "disableAll ");
    }
}
