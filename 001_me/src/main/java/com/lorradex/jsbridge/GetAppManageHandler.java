/*
 * Answers getAppManage calls with the app management info supplied by a weakly held controller. It
 * returns an empty object when the reference or controller is gone, or when the controller throws.
 */
package com.lorradex.jsbridge;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：getAppManage（获取应用管理信息）
 */
@VersionInfo(
        value = {0, 1, 254, 101}
)
public class GetAppManageHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public WeakReference<AdCallback> controllerRef;

    public static void register(JsBridge2 jsBridge, AdCallback controller){
        jsBridge.registerHandler("getAppManage",new GetAppManageHandler(controller));
    }

    public GetAppManageHandler(AdCallback controller){
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public JSONObject handle(JSONObject data, BridgeContext callback) throws Exception {
        // Request data is not read, so every call is answered the same way.
        return getAppInfo();
    }

    public JSONObject getAppInfo(){
        JSONObject ret = new JSONObject();
        try {
            if (controllerRef == null){
                return ret;
            }
            AdCallback adCallback = controllerRef.get();
            if (adCallback == null){
                return ret;
            }
            // Whatever the controller returns becomes the reply, including null. If the controller
            // throws any Throwable, ret keeps the empty object built above.
            ret = adCallback.getAppManageInfo();
        }catch (Throwable ignored){}
        return ret;
    }
}
