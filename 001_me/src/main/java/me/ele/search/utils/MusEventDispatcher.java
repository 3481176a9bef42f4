/*
 * Delivers a named event with optional JSON arguments to a MUS instance. The delivery path depends
 * on the instance: DOM-style dispatch to a mapped event target, or a plain instance message keyed
 * by the raw target string.
 */
package me.ele.search.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.common.MUSEventTarget;

public class MusEventDispatcher {
    @SuppressLint("RestrictedApi")
    public static void sendEventToInstance(
            MUSInstance instance, @NonNull String targetType, @NonNull String eventName,
            @Nullable JSONObject args
    ) {
        // Null and instances of any other type fail this check, so the event is silently dropped.
        if (!(instance instanceof MUSDKAdapterInstance)) {
            return;
        }
        MUSDKAdapterInstance instanceImpl = (MUSDKAdapterInstance) instance;
        // In DOM mode the target string must become an event target object. Otherwise the raw
        // string is passed on unchanged.
        if (instanceImpl.useDomAPI()) {
            instanceImpl.dispatchEvent(toEventTarget(targetType), eventName, args);
        } else {
            instanceImpl.sendInstanceMessage(targetType, eventName, args);
        }
    }

    @NonNull
    private static MUSEventTarget toEventTarget(@NonNull String targetType) {
        // Unknown strings fall back to the window target, so "footer" dispatches exactly like
        // "window".
        MUSEventTarget target = MUSEventTarget.MUS_WINDOW_TARGET;
        if ("window".equals(targetType)) {
            target = MUSEventTarget.MUS_WINDOW_TARGET;
        } else if ("document".equals(targetType)) {
            target = MUSEventTarget.MUS_DOCUMENT_TARGET;
        } else if ("body".equals(targetType)) {
            target = MUSEventTarget.MUS_BODY_TARGET;
        } else if ("weex".equals(targetType)) {
            target = MUSEventTarget.MUS_WEEX_TARGET;
        }
        return target;
    }
}
