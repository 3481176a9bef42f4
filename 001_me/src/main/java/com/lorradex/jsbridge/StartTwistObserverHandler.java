/*
 * Handles start_twist_observer by starting an observer on the web view, using config from
 * AppConfig2, when AppConfig2 reports itself available for the app context. It replies with code 0
 * and "success", or with code -1 and "unavailable".
 */
package com.lorradex.jsbridge;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.ohi.SSWebView;

import org.json.JSONObject;

/**
 * 通用 JS Bridge 处理器，处理 JS 调用 Native 相关功能
 * 通过注册方式：start_twist_observer
 */
@VersionInfo(
        value = {0, 1, 254, 57}
)
public class StartTwistObserverHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public SSWebView webView;
    public String observerName;

    public static void register(JsBridge2 jsBridge, SSWebView webView,String observerName){
        jsBridge.registerHandler("start_twist_observer",
                new StartTwistObserverHandler(webView,observerName));
    }

    public StartTwistObserverHandler(SSWebView webView,String observerName){
        this.webView = webView;
        this.observerName = observerName;
    }

    @Override
    public JSONObject handle(JSONObject data, BridgeContext callback) throws Exception {
        // Request data is ignored.
        return startTwistObserver();
    }

    public JSONObject startTwistObserver(){
        JSONObject ret = new JSONObject();
        try {
            // A null webView is reported exactly like an unavailable config.
            if (AppConfig2.getInstance().isAvailable(AppContext2.getContext()) == false || webView == null){
                ret.put("code", -1);
                ret.put("codeMsg", "unavailable");
                return ret;
            }
            // The success fields are written before startObserver runs. If startObserver throws,
            // the Throwable is swallowed and the reply still says success.
            ret.put("code", 0);
            ret.put("codeMsg", "success");
            webView.startObserver(2,AppConfig2.getInstance().getObserverConfig());
        }catch (Throwable ignored){}
        return ret;
    }
}
