/*
 * Reports numeric event codes that JS sends through the "sendEventCode" bridge call. register
 * binds a handler to one AdInfo, and each call to handle looks up that provider's
 * EventCodeCallback by its service key. It copies the entries of "info" into a map and passes them
 * on with the code. Every path returns the same empty JSONObject.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.autotest.AdInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.event.EventCodeCallback;
import com.lorradex.meta.VersionInfo;
import com.lorradex.locator.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：sendEventCode（通过数值上报事件）
 */
@VersionInfo(
        value = {0, 1, 254, 529}
)
public class SendEventCodeHandler extends JsApiHandler2<JSONObject, JSONObject> {
    // Read on each call, so reassigning it affects later events.
    public AdInfo provider;

    public static void register(JsBridge2 jsBridge,@NonNull AdInfo scene){
        jsBridge.registerHandler("sendEventCode",new SendEventCodeHandler(scene));
    }

    public SendEventCodeHandler(@NonNull AdInfo scene){
        provider = scene;
    }

    @Nullable
    @Override
    public JSONObject handle(JSONObject data, BridgeContext callback) throws Exception {
        final JSONObject ret = new JSONObject();
        if (provider == null){
            return ret;
        }
        // A null lookup result means no callback is registered for this key, so the event is
        // dropped.
        EventCodeCallback scenario = ServiceLocator.get(provider.getServiceKey(), EventCodeCallback.class);
        if (scenario != null){
            HashMap<String, Object> param = new HashMap<>();
            // A missing or non-numeric code becomes -1, which fails the 200 check.
            int eventCode = data.optInt("event_code",-1);
            // 只上报 200 及以上的事件码
            if (eventCode >= 200){
                JSONObject info = data.optJSONObject("info");
                if (info != null){
                    Iterator<String> it = info.keys();
                    while (it.hasNext()){
                        String key = it.next();;
                        // Values are copied as returned by opt, so nested objects stay JSON types.
                        param.put(key,info.opt(key));
                    }
                }
                // When "info" is absent the map passed here is empty, never null.
                scenario.onEventCode(eventCode,param);
            }
        }
        return ret;
    }
}
