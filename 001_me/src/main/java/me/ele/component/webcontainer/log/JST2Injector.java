/*
 * Produces JavaScript snippets for injection into H5 pages, each gated by
 * WebViewConfig.isH5Jst2SwitchOn. buildInjectScript turns a remotely configured JSON parameter
 * into a script that defines window.ALSCJST2.startupParams. getPreloadScript and getUrlScript look
 * up a per-URL JST2ScriptConfig and hand its preloadUrls or urls list to JST2ScriptBuilder. Each
 * method returns an empty string when the switch is off, nothing is configured, or any throwable
 * occurs.
 */
package me.ele.component.webcontainer.log;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.trace.config.JST2ConfigStore;
import me.ele.trace.config.JST2ScriptConfig;
import me.ele.trace.inject.JST2ScriptBuilder;

public class JST2Injector {


    /**
     * Config JSON fetched on the first buildInjectScript call and reused afterwards, so neither
     * config changes nor the debug flag are read again.
     */
    private static String cachedParam;

    public static String buildInjectScript() {
        try {
            if (null == cachedParam) {
                // The default embeds the app's debuggable state as a bare boolean, for example
                // debug:false in a release build.
                cachedParam = OrangeConfig.getInstance().getConfig("jst2_group", "h5_inject_jst2_param", "{ \"common\":{\"samplingBase\":1,\"enableBase\":1,\"debug\":" + AppUtils2.isDebuggable(BaseApplication.get()) + "}}");
            }
            if (TextUtils.isEmpty(cachedParam)  || !WebViewConfig.isH5Jst2SwitchOn()) {
                return "";
            }

            // Parsing and re-serializing normalizes the text; malformed JSON throws and makes the
            // method return an empty string.
            JSONObject obj = JSON.parseObject(cachedParam);

            if(TextUtils.isEmpty(obj.toJSONString())){
                return "";
            }

            StringBuilder builder = new StringBuilder();
            builder.append("window.ALSCJST2={}; \n")
                    .append("window.ALSCJST2.startupParams = {}; \n")
                    .append("window.ALSCJST2.startupParams.h5_inject_jst2_param = ")
                    .append(obj.toJSONString());

            return builder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getPreloadScript(String url) {
        try {
            boolean jst2Header = WebViewConfig.isH5Jst2SwitchOn();
            if (!jst2Header) {
                return "";
            }
            JST2ScriptConfig config = JST2ConfigStore.INSTANCE.getConfig(url);
            // A missing config or an empty preload list yields no script.
            if (config == null || config.preloadUrls == null || config.preloadUrls.size() <= 0) {
                return "";
            } else {
                //需要预埋的文件内容序列化到JS变量中
                return JST2ScriptBuilder.INSTANCE.buildPreloadScript(config.preloadUrls);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUrlScript(String url) {
        try {
            boolean jst2Header = WebViewConfig.isH5Jst2SwitchOn();
            if (!jst2Header) {
                return "";
            }

            // Same lookup as getPreloadScript, but it reads the urls list and builds the script
            // with false as the second argument.
            JST2ScriptConfig config = JST2ConfigStore.INSTANCE.getConfig(url);
            if (config == null || config.urls == null || config.urls.size() <= 0) {
                return "";
            } else {
                // 需要插入的文件内容序列化到JS变量中
                return JST2ScriptBuilder.INSTANCE.buildScript(config.urls, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


}
