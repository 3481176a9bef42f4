/*
 * Exposes BindingX-style methods to Weex scripts, and every method only writes a debug log line.
 * bind and getComputedStyle return empty maps, and supportFeatures returns a fixed list of five
 * feature names. The async variants never invoke their callbacks. All script methods are declared
 * to run off the UI thread.
 */
package me.ele.live.weex.module;

import android.support.annotation.Nullable;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXBindingXModule extends WXSDKEngine.DestroyableModule {
    private static final String TAG = "WXBindingXModule";

    /**
     * Logs on construction, so each module instance created shows up in the log.
     */
    public WXBindingXModule(){
        Log.d(TAG, "WXBindingXModule register");
    }
    // BindingX configs implements Map.
    @JSMethod(uiThread = false)
    public void prepare(Map<String, Object> configMap) {
        Log.d(TAG, "prepare ");
    }

    // params implements Map.
    @JSMethod(uiThread = false)
    public Map<String,String> bind(Map<String, Object> params, JSCallback callback) {
        Log.d(TAG, "bind ");
        // The map is created with capacity 2 but always returned empty, so callers receive no
        // token entries.
        return new HashMap<>(2);
    }

    // params implements Map.
    @JSMethod(uiThread = false)
    public void bindAsync(Map<String, Object> params, JSCallback callback, JSCallback errorCallback) {
        Log.d(TAG, "bindAsync ");
    }

    // token implements Map.
    @JSMethod(uiThread = false)
    public void unbind(Map<String, Object> token) {
        Log.d(TAG, "unbind ");
    }

    @JSMethod(uiThread = false)
    public void unbindAll() {
        Log.d(TAG, "unbindAll ");
    }

    @JSMethod(uiThread = false)
    public List<String> supportFeatures() {
        Log.d(TAG, "supportFeatures ");
        // A fixed list of feature names; nothing in the class checks these features.
        return Arrays.asList(new String[]{"pan", "orientation", "timing", "scroll", "experimentalGestureFeatures"});
    }

    @JSMethod(uiThread = false)
    public void getComputedStyleAsync(@Nullable String ref, @Nullable JSCallback callback) {
        Log.d(TAG, "getComputedStyleAsync ");
    }

    @JSMethod(uiThread = false)
    public Map<String,Object> getComputedStyle(@Nullable String ref) {
        Log.d(TAG, "getComputedStyle ");
        return new HashMap<>();
    }

    /**
     * The lifecycle hooks only log their own name.
     */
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
}
