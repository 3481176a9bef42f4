/*
 * Registers a changePlaySpeedRatio handler that passes a playback speed from page script to a
 * weakly held controller. Ratios outside the accepted range are ignored, and the reply is an empty
 * object either way.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：changePlaySpeedRatio（修改播放倍速，范围 0~3）
 */
@VersionInfo(
        value = {0, 1, 254, 67}
)
public class ChangePlaySpeedHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public WeakReference<AdCallback> controllerRef;
    public static void register(JsBridge2 jsBridge,AdCallback controller){
        jsBridge.registerHandler("changePlaySpeedRatio",new ChangePlaySpeedHandler(controller));
    }

    public ChangePlaySpeedHandler(AdCallback controller) {
        // Held weakly, so the handler alone does not keep the controller reachable.
        controllerRef = new WeakReference<>(controller);
    }

    @Nullable
    @Override
    public JSONObject handle(@NonNull JSONObject data, @NonNull BridgeContext callback) throws Exception {
        if (controllerRef == null || controllerRef.get() == null){
            return new JSONObject();
        }
        // optDouble gives NaN when "ratio" is missing or not numeric, and NaN fails both
        // comparisons below. For example, 1.5 is applied, while 0 and 3.5 are dropped.
        float ratio = (float)data.optDouble("ratio");
        if (ratio > 0 && ratio <= 3){
            controllerRef.get().setPlaySpeedRatio(ratio);
        }
        return new JSONObject();
    }
}
