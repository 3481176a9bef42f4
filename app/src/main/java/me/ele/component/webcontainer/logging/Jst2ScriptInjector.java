/*
 * Builds JavaScript snippets for an H5 page from JST2 tracing config. Each method returns an empty
 * string when the H5 JST2 switch is off, when no config applies, or when anything throws, so
 * callers never get null. getInjectScript turns an Orange JSON parameter into a
 * window.ALSCJST2.startupParams assignment. The other two look up per-URL config in
 * JST2ConfigHolder and hand its preload or inject URL list to JsPreloadScripts.
 */
package me.ele.component.webcontainer.logging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.trace.config.JST2ConfigHolder;
import me.ele.trace.config.JST2ScriptConfig;
import me.ele.trace.inject.JsPreloadScripts;

/**
 * jst2  js注入脚本生成器
 */
public class Jst2ScriptInjector {

    /**
     * Read from Orange on first use and then reused for the life of the process, so later Orange
     * changes are not picked up.
     */
    private static String cachedInjectConfig;

    public static String getInjectScript() {

        try {
            // The default config is a "common" block with samplingBase and enableBase of 1 and a
            // debug flag set from whether the app is debuggable.
            if (cachedInjectConfig == null) {
                // 默认配置
                cachedInjectConfig = OrangeConfig.getInstance().getConfig("jst2_group", "h5_inject_jst2_param",
                        "{ \"common\":" + "{\"samplingBase\":1,\"enableBase\":1," + "\"debug\":" + AppUtils2.isDebuggable(BaseApplication.get())
                                + "}" + "}");
            }
            // The switch is checked after caching, so the config is fetched and kept even while
            // the switch is off.
            if (TextUtils.isEmpty(cachedInjectConfig) || !WebViewConfig.isH5Jst2SwitchOn()) {
                return "";
            }
            // Parsing and reserializing rejects invalid JSON through the catch below. With the
            // default and debug false, the result ends with h5_inject_jst2_param =
            // {"common":{"samplingBase":1,"enableBase":1,"debug":false}}.
            JSONObject jsonObject = JSON.parseObject(cachedInjectConfig);
            if (TextUtils.isEmpty(jsonObject.toJSONString())) {
                return "";
            }

            return "window.ALSCJST2={}; \n" +
                    "window.ALSCJST2.startupParams = {}; \n" +
                    "window.ALSCJST2.startupParams.h5_inject_jst2_param = " + jsonObject.toJSONString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";

    }

    public static String getPreloadScript(String url) {
        try {
            if (!WebViewConfig.isH5Jst2SwitchOn()) {
                return "";
            }
            JST2ScriptConfig config = JST2ConfigHolder.Companion.getConfig(url);
            // A missing or empty preload list gives an empty script.
            if (config != null && config.preloadUrls != null && config.preloadUrls.size() > 0) {
                return JsPreloadScripts.Companion.buildPreloadScript(config.preloadUrls);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getUrlsScript(String url) {
        try {
            if (!WebViewConfig.isH5Jst2SwitchOn()) {
                return "";
            }
            JST2ScriptConfig config = JST2ConfigHolder.Companion.getConfig(url);
            // A missing or empty URL list gives an empty script.
            if (config != null && config.urls != null && config.urls.size() > 0) {
                return JsPreloadScripts.Companion.buildInjectScript(config.urls, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

}
