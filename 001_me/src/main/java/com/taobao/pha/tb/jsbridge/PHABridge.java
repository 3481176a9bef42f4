/*
 * Receives bridge calls whose action has the form module_method and rejects them when the action
 * is empty or the tab container reports its activity as finished. Valid calls pass module, method
 * and the raw params to PHABridgeManager.execute. An anonymous IDataCallback maps the manager's
 * result back onto the WVCallBackContext: returned data becomes the success payload, and an error
 * string is wrapped in a JSON object under "message". Each outcome is reported through
 * CommonUtils.reportJsApi under the dotted name module.method.
 */
package com.taobao.pha.tb.jsbridge;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import me.ele.base.DebugConfig;

/**
 * 以 "module_method" 形式的 action 调用桥接层，交由 PHABridgeManager 分发。
 */
public class PHABridge extends WVApiPlugin {

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        ITabContainer tabContainer = CommonUtils.getTabContainer(getContext());
        // isLychee stays false when no tab container is found for the context, so calls from pages
        // outside a container are still dispatched.
        boolean isLychee = false;
        if (tabContainer != null) {
            isLychee = tabContainer.isActivityFinished();
        }
        if (TextUtils.isEmpty(action) || isLychee) {
            if (null != callback) {
                callback.error(WVResult.RET_PARAM_ERR);
            }
            return false;
        }

        // Splitting on underscore must give exactly two parts: "tabBar_show" yields module tabBar
        // and method show. Both "a_b_c" and "show" return false without touching the callback.
        String[] actions = action.split("_");
        if (actions == null || actions.length != 2) {
            return false;
        }
        final String module = actions[0];
        final String method = actions[1];

        PHABridgeManager.execute(
            getContext(),
            mWebView,
            module,
            method,
            params,
            new IDataCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        // An empty or null result string takes the no-argument success instead of
                        // sending an empty payload.
                        if (!TextUtils.isEmpty(data)) {
                            callback.success(data);
                        } else {
                            callback.success();
                        }
                        // Here the report runs only inside the callback null check, while the
                        // failure path below reports regardless of the callback.
                        CommonUtils.reportJsApi(getContext(), module + "." + method, params, null);
                    }
                }

                @Override
                public void onFail(String error) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("message", error);
                        callback.error(result.toJSONString());
                    }
                    CommonUtils.reportJsApi(getContext(), module + "." + method, params, error);
                    // The debug toast is wrapped in try/catch so that a failure to show it cannot
                    // interrupt the error path or skip the log line.
                    if (DebugConfig.enabled) {
                        try {
                            Toast.makeText(GlobalConfig.context, "PHA-Bridge执行失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.logd("PHABridge.execute onFail:" + error);

                }
            }
        );

        // Returning true only means the call was handed to the manager; the real outcome arrives
        // later through the callback.
        return true;
    }
}
