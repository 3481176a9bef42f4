/*
 * Answers a WebView bridge call that asks for one remote configuration value. execute routes the
 * single action getRetailOrangeConfig to a handler that reads nameSpace, switchKey and
 * defaultValue from the JSON params. The handler looks the value up through OrangeConfigCache,
 * using the default as the fallback, and returns it to the page under the key data. Empty or
 * unparseable params, a missing lookup key and any thrown exception all end in a bare error
 * callback.
 */
package me.ele.newretail.muise.jsplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.OrangeConfigCache;

/**
 * 查询 Orange 配置的 JS 插件.
 */
public class RetailOrangeJsPlugin extends WVApiPlugin {
    /**
     * When this is set and supports a method's id, that method hands its arguments to it and skips
     * its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "RetailOrangeJsPlugin";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "11314")) {
            return (boolean) $ipChange.ipc$dispatch("11314", new Object[] { this, action, params, callbackContext });
        }

        if ("getRetailOrangeConfig".equals(action)) {
            getRetailOrangeConfig(params, callbackContext);
        }


        // True is returned for every action, so an unknown action is reported as handled yet never
        // gets a callback.
        return true;
    }

    @WindVaneInterface
    private void getRetailOrangeConfig(String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "11330")) {
            $ipChange.ipc$dispatch("11330", new Object[] { this, params, callbackContext });
            return;
        }
        try {
            if (TextUtils.isEmpty(params)) {
                callbackContext.error();
                return;
            }

            JSONObject json = JsonUtils2.parseObject(params);
            if (json == null) {
                callbackContext.error();
                return;
            }

            String nameSpace = JsonUtils2.getString(json, "nameSpace");
            String switchKey = JsonUtils2.getString(json, "switchKey");
            String defaultValue = JsonUtils2.getString(json, "defaultValue");
            // Only the two lookup keys are required; defaultValue is not checked and is passed on
            // exactly as read.
            if (TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(switchKey)) {
                callbackContext.error();
                return;
            }

            String configValue = OrangeConfigCache.getInstance().getConfigWithFallback(nameSpace, switchKey, defaultValue);

            WVResult result = new WVResult();
            result.addData("data", configValue);
            callbackContext.success(result);
        } catch (Exception ex) {
            callbackContext.error();
            NrLog.error(TAG, "RetailSmartJsPlugin setSmartBuildData error:" + ex.getMessage());
        }
    }
}
