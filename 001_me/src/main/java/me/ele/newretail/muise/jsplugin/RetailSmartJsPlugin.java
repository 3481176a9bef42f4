/*
 * Forwards JSON data from the page to RetailSmartBuilder. The setSmartBuildData action parses the
 * params string with fastjson and passes the resulting object to the builder singleton's
 * smartRequest. The page gets no reply: empty params are ignored, and parse or request failures
 * are only logged.
 */
package me.ele.newretail.muise.jsplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.RetailSmartBuilder;

public class RetailSmartJsPlugin extends WVApiPlugin {
    /**
     * Patch hook: a supported method id reroutes the call and skips the method body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "RetailSmartJsPlugin";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (AndroidInstantRuntime.support($ipChange, "11317")) {
            return (boolean) $ipChange.ipc$dispatch("11317", new Object[] { this, action, params, callbackContext });
        }

        if ("setSmartBuildData".equals(action)) {
            setSmartBuildData(params);
        }


        // Returns true for every action, even though the callback is never answered.
        return true;
    }

    @WindVaneInterface
    private void setSmartBuildData(String params) {
        if (AndroidInstantRuntime.support($ipChange, "11328")) {
            $ipChange.ipc$dispatch("11328", new Object[] { this, params });
            return;
        }
        try {
            if (TextUtils.isEmpty(params)) {
                return;
            }
            // fastjson throws on malformed input, and the catch below turns that into a log line
            // instead of letting it propagate to the bridge.
            JSONObject jsonObject = JSON.parseObject(params);
            RetailSmartBuilder.getInstance().smartRequest(jsonObject);

        } catch (Exception ex) {
            NrLog.error(TAG, "RetailSmartJsPlugin setSmartBuildData error:" + ex.getMessage());
        }
    }
}
