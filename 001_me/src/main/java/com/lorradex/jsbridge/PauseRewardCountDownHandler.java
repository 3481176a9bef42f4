/*
 * Lets page script pause a countdown through a weakly held CountDownController. The reply carries
 * a "success" flag that says whether a controller was there to receive the pause.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.countdown.CountDownController;
import com.lorradex.meta.VersionInfo;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：pauseRewardCountDown（暂停激励广告倒计时）
 */
@VersionInfo(
        value = {0, 1, 254, 217}
)
public class PauseRewardCountDownHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public AdCallback controller;
    // The caller creates and supplies this WeakReference, so both a null reference and a cleared
    // one make handle report failure.
    public WeakReference<CountDownController> targetRef;

    public static void register(JsBridge2 jsBridge, AdCallback controller, WeakReference<CountDownController> controllerRef){
        jsBridge.registerHandler("pauseRewardCountDown",new PauseRewardCountDownHandler(controller,controllerRef));
    }

    public PauseRewardCountDownHandler(AdCallback controller,WeakReference<CountDownController> targetRef) {
        this.controller = controller;
        this.targetRef = targetRef;
    }

    @Nullable
    @Override
    public JSONObject handle(@NonNull JSONObject data, @NonNull BridgeContext callback) throws Exception {
        final JSONObject ret = new JSONObject();
        if (targetRef != null && targetRef.get() != null){
            targetRef.get().pauseCountDown();
            // True only means pauseCountDown was invoked; the request data is never read.
            ret.put("success",true);
        }else {
            ret.put("success",false);
        }
        return ret;
    }
}
