/*
 * A WindVane plugin registered under "MtopWVPlugin" that lets page JavaScript start network
 * requests. execute routes the "send" action to an ALMtopBridge and "sendANet" to an ALANetBridge,
 * and returns false for any other action. The mtop bridge is given this plugin so it can reply
 * through wvCallback, which picks success, keep-alive success or error from the ALMtopResult
 * flags. The plugin also exposes the hosting web view's user agent and URL, and holds one static
 * default instance id shared by every instance.
 */
package com.taobao.android.tschedule.task.mtop;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import mtopsdk.common.util.TBSdkLog;

/**
 * Class Desc: Mtop API WindVane Plugin Implement
 */
public class ALMtopWVPlugin extends WVApiPlugin {
    private static final String TAG = "TS.ALMtopWVPlugin";
    public static final String API_SERVER_NAME = "MtopWVPlugin";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String FAIL = "HY_FAILED";
    public static final String TIME_OUT = "MP_TIME_OUT";
    public static final String ERR_SID_INVALID = "ERR_SID_INVALID";
    /**
     * Each plugin instance builds its own pair of bridges, and the mtop bridge keeps a reference
     * back to this instance for replies.
     */
    private ALMtopBridge ALMtopBridge = new ALMtopBridge(this);
    private ALANetBridge ALANetBridge = new ALANetBridge();
    public static String defaultInstanceId = "";

    public ALMtopWVPlugin() {

    }

    /**
     * 向WindVane注册此插件.
     */
    public static void register() {
        // Registers the class itself, so WindVane creates the plugin instances and each gets fresh
        // bridges.
        WVPluginManager.registerPlugin(API_SERVER_NAME, ALMtopWVPlugin.class);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "register " + API_SERVER_NAME + " succeed!");
        }
    }

    /**
     * 按action分发JsBridge过来的调用
     *
     * @param action          注册的api
     * @param params          参数
     * @param callbackContext JsBridge回调上下文
     * @return action已处理时返回true
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Comparing from the literal means a null action falls through to false instead of
        // throwing.
        if ("send".equals(action)) {
            send(callbackContext, params);
            return true;
        }else if("sendANet".equals(action)){
            ALANetBridge.sendRequest(callbackContext,params);
            return true;
        }
        return false;
    }


    /**
     * 发送一个mtop请求
     *
     * @param callbackContext JsBridge回调上下文
     * @param params          参数
     */
    @WindVaneInterface
    public void send(WVCallBackContext callbackContext, String params) {
        ALMtopBridge.sendRequest(callbackContext, params);
    }

    /**
     * 回调结果数据给Js调用者
     */
    public void wvCallback(ALMtopResult result) {
        if (result.isSuccess()) {
            // successAndKeepAlive leaves the JS callback open so the same context can answer again
            // later; plain success is a one-shot reply.
            if (result.isKeepAlive()) {
                result.getJsContext().successAndKeepAlive(result.toString());
            } else {
                result.getJsContext().success(result.toString());
            }
        } else {
            result.getJsContext().error(result.toString());
        }
        // The context is dropped after replying, so calling wvCallback again with the same result
        // fails on a null context instead of answering twice.
        result.setJsContext(null);
    }




    /**
     * Any failure, including a missing web view, is swallowed and reported as an empty string.
     */
    public String getUserAgent() {
        try {
            return mWebView.getUserAgentString();
        } catch (Exception e) {
        }
        return "";
    }

    public String getCurrentUrl() {
        try {
            return mWebView.getUrl();
        } catch (Exception e) {
        }
        return "";
    }


    public static String getDefaultInstanceId() {
        return defaultInstanceId;
    }

    /**
     * The field is static, so a value set here applies to every plugin instance in the process.
     */
    public static void setDefaultInstanceId(String defaultInstanceId) {
        ALMtopWVPlugin.defaultInstanceId = defaultInstanceId;
    }

    public boolean isAlive() {
        return isAlive;
    }

}
