/*
 * Reads FCanvas settings in the "FCanvas_Android" group through IConfigProxy. getInitConfig hands
 * the whole group to FCanvas as one JSON string. The other methods read a global switch and two
 * app-id lists that decide whether an embedded canvas view renders on its own RenderObject. The
 * list and init readers log errors and fall back to false or an empty string.
 */
package com.alibaba.triver.flutter.canvas.backend;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class FCanvasConfig {
    /**
     * 打开 canvas 渲染 RenderObject 配置开关（全局）
     */
    private static final String ENABLE_WIDGET_CANVAS_RENDER_OBJECT_COMPLETELY = "enable_widget_canvas_render_object_completely";

    /**
     * 打开 canvas 渲染 RenderObject 配置开关（白名单）
     */
    private static final String ENABLE_WIDGET_CANVAS_RENDER_OBJECT_WHITE_LIST = "enable_widget_canvas_render_object_whitelist";

    /**
     * 打开 canvas 渲染 RenderObject 配置开关（黑名单）
     */
    private static final String ENABLE_WIDGET_CANVAS_RENDER_OBJECT_BLACK_LIST = "enable_widget_canvas_render_object_blacklist";

    private FCanvasConfig() {

    }

    /**
     * 获取 FCanvas 初始化的配置（这儿简单传递所有的配置）
     */
    public static String getInitConfig() {
        // The empty string is the result when the group is missing or reading fails, and
        // FCanvasNativeProxyV2 passes it straight to createInstance.
        String config = "";
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("FCanvas_Android");
            if(null != configs) {
                config = JSON.toJSONString(configs);
            }
        } catch (Throwable e) {
            RVLogger.e("getInitConfig error", e);
        }
        return config;
    }

    /**
     * 控制是否将 canvas 嵌入的 view 放到独立的 RenderObject 上进行渲染
     */
    public static boolean enableCanvasRenderObjectCompletely() {
        // The default is "false". Boolean.parseBoolean ignores case, so "TRUE" enables the switch,
        // and any other value, including null, disables it.
        return Boolean.parseBoolean(RVProxy.get(IConfigProxy.class)
                .getConfigsByGroupAndName("FCanvas_Android", ENABLE_WIDGET_CANVAS_RENDER_OBJECT_COMPLETELY, "false"));
    }

    /**
     * 判断对应id的小程序是否在 canvas 独立 RenderObject 上渲染的白名单中
     */
    public static boolean isCanvasRenderObjectWhiteListHit(String appId) {
        // A null or empty app id is never reported as listed.
        if(TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            // The value must be a JSON array of app ids, such as ["a1","b2"], where appId "b2"
            // matches at index 1. Matching is exact and case-sensitive. A missing value reads as
            // not listed, and malformed JSON is logged and reads as not listed.
            String config = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("FCanvas_Android", ENABLE_WIDGET_CANVAS_RENDER_OBJECT_WHITE_LIST, null);
            if(!TextUtils.isEmpty(config)) {
                RVLogger.d("FCanvas", "[orange] " + ENABLE_WIDGET_CANVAS_RENDER_OBJECT_WHITE_LIST + ", value: " + config);
                JSONArray whiteList = JSON.parseArray(config);
                if(null != whiteList) {
                    for(int i = 0; i < whiteList.size(); i++) {
                        if(appId.equals(whiteList.getString(i))) {
                            RVLogger.d("FCanvas", "[orange] widget canvas render object whitelist hit: " + appId);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("FCanvas", "error parse canvas render object whitelist config: ", e);
        }
        return false;
    }

    /**
     * 判断对应id的小程序是否在 canvas 独立 RenderObject 上渲染的黑名单中
     */
    public static boolean isCanvasRenderObjectBlackListHit(String appId) {
        // A null or empty app id is never reported as listed.
        if(TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            // Parsed the same way as the white list but from the black-list key. The local named
            // whiteList holds the black-list entries.
            String config = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("FCanvas_Android", ENABLE_WIDGET_CANVAS_RENDER_OBJECT_BLACK_LIST, null);
            if(!TextUtils.isEmpty(config)) {
                RVLogger.d("FCanvas", "[orange] " + ENABLE_WIDGET_CANVAS_RENDER_OBJECT_BLACK_LIST + ", value: " + config);
                JSONArray whiteList = JSON.parseArray(config);
                if(null != whiteList) {
                    for(int i = 0; i < whiteList.size(); i++) {
                        if(appId.equals(whiteList.getString(i))) {
                            RVLogger.d("FCanvas", "[orange] widget canvas render object blacklist hit: " + appId);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A parse or read error is logged and the app reads as not black-listed.
            RVLogger.e("FCanvas", "error parse canvas render object blacklist config: ", e);
        }
        return false;
    }
}
