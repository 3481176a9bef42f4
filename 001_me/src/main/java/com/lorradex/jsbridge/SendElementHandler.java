/*
 * Receives element layouts from page script and converts each element's position and size with
 * ViewUtils2.convertDimension. It then sets the close or skip area on the controller and caches
 * the data under the ad's tag. Input maps names to arrays of elements, such as
 * {"close":[{"x":10,"y":20,"width":30,"height":30}]}. Conversion writes back into the incoming
 * object, so the area setter and the cache both see converted values. The reply is always
 * {"code":0}.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.mediaplayer.ViewTracker;
import com.lorradex.meta.VersionInfo;
import com.lorradex.rewarded.AdCallback;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：sendElement
 */
@VersionInfo(
        value = {0, 1, 254, 429}
)
public class SendElementHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public AdCallback controller;
    // Taken from AdInfo.getTag() at registration and used as the cache key for the element data.
    public final String tag;

    public static void register(AdCallback controller,JsBridge2 jsBridge,@NonNull AdInfo scene){
        jsBridge.registerHandler("sendElement",new SendElementHandler(controller,scene.getTag()));
    }

    public SendElementHandler(AdCallback controller,String tag){
        this.controller = controller;
        this.tag = tag;
    }

    @Nullable
    @Override
    public JSONObject handle(@NonNull JSONObject data, @NonNull BridgeContext callback) throws Exception {
        final JSONObject ret = new JSONObject();
        if (controller != null){
            // 转换每个元素的坐标与尺寸
            Iterator<String> it = data.keys();
            // Keys whose value is not an array are skipped, since optJSONArray returns null for
            // them.
            while (it.hasNext()){
                String key = it.next();
                JSONArray arr = data.optJSONArray(key);
                if (arr != null && arr.length() > 0){
                    for (int i = 0; i < arr.length(); i++){
                        JSONObject eleData = arr.optJSONObject(i);
                        if (eleData != null){
                            // Both coordinates must be present before either is converted, so an
                            // element with only "x" keeps its raw value. Width and height follow
                            // the same paired rule.
                            if (eleData.has("x") && eleData.has("y")){
                                eleData.put("x",ViewUtils2.convertDimension(null,eleData.optInt("x")));
                                eleData.put("y",ViewUtils2.convertDimension(null,eleData.optInt("y")));
                            }
                            if (eleData.has("width") && eleData.has("height")){
                                eleData.put("width",ViewUtils2.convertDimension(null,eleData.optInt("width")));
                                eleData.put("height",ViewUtils2.convertDimension(null,eleData.optInt("height")));
                            }
                        }
                    }
                }

            }
            // "close" 优先，没有时才使用 "skip"
            if (!applyCloseSkip(data.optJSONArray("close"),false)){
                applyCloseSkip(data.optJSONArray("skip"),true);
            }
        }
        // Runs even when controller is null, and in that case the data is cached without
        // conversion.
        ViewTracker.putCachedObject(tag,0,data);
        ret.put("code",0);
        return ret;
    }

    private boolean applyCloseSkip(JSONArray jaFarOrWxcDspm,boolean skipFlag){
        if (jaFarOrWxcDspm != null && jaFarOrWxcDspm.length() > 0){
            JSONObject eleDataJson = jaFarOrWxcDspm.optJSONObject(0);
            if (eleDataJson != null){
                // Only the first array item is used, and a missing field becomes 0 through optInt.
                controller.setCloseSkipArea(eleDataJson.optInt("x"),eleDataJson.optInt("y"),
                        eleDataJson.optInt("width"),eleDataJson.optInt("height"),skipFlag);
                return true;
            }
        }
        return false;
    }
}
