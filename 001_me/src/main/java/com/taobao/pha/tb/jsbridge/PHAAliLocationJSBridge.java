/*
 * WindVane plugin that splits an action string into a handler namespace and method, calls the
 * matching bridge handler, and maps the handler's IDataCallback onto the WindVane callback. Only
 * "navigationBar" is registered, so every routed call ends in NavigationBarHandler. It returns
 * true only when a handler was found and invoked. Calls with a finished activity or an empty
 * action get a parameter error.
 */
package com.taobao.pha.tb.jsbridge;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

import me.ele.base.DebugConfig;

/**
 * Dispatches WindVane actions of the form "handler.method" to the registered PHA bridge handlers.
 */
public class PHAAliLocationJSBridge extends WVApiPlugin {
    /**
     * Static registry shared by all plugin instances, keyed by the part of the action before the
     * dot.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();

    static {
        mHandlers.put("navigationBar", new NavigationBarHandler());
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        ITabContainer container = CommonUtils.getTabContainer(getContext(), mWebView);
        // With no container found, the activity counts as not finished.
        boolean isActivityFinished = false;
        if (container != null) {
            isActivityFinished = container.isActivityFinished();
        }

        try {
            if (!TextUtils.isEmpty(action) && !isActivityFinished) {

                LogUtils.logd("PHAAliLocationJSBridge action:" + action + " params:" + params);
                // The action must split into exactly two parts. "navigationBar.show" routes to
                // method "show", while "a.b.c" or an unknown namespace returns false without
                // touching the callback.
                String[] actionNameSpace = action.split("\\.");
                if (actionNameSpace.length == 1) {
                    // A bare "back" is accepted as shorthand for "navigationBar.back".
                    if ("back".equals(actionNameSpace[0])) {
                        actionNameSpace = "navigationBar.back".split("\\.");
                    }
                }
                if (actionNameSpace.length == 2) {
                    String handlerNameSpace = actionNameSpace[0];
                    String methodName = actionNameSpace[1];
                    IJSBridgeHandler handler = mHandlers.get(handlerNameSpace);
                    if (handler != null) {
                        handler.handle(getContext(), mWebView, methodName, params, new IDataCallback<String>() {
                            @Override
                            public void onSuccess(String param) {
                                if (callback != null) {
                                    // An empty result is reported as a plain success with no
                                    // payload.
                                    if (!TextUtils.isEmpty(param)) {
                                        callback.success(param);
                                    } else {
                                        callback.success();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String param) {
                                if (callback != null) {
                                    callback.error(param);
                                }
                                // In debug builds a failure is also shown as a short toast and
                                // logged. Errors from showing it are printed rather than passed
                                // on.
                                if (DebugConfig.isDebug) {
                                    try {
                                        Toast.makeText(GlobalConfig.context, "PHAAliLocationJSBridge执行失败:" + param, Toast.LENGTH_SHORT).show();
                                        LogUtils.logd("PHAAliLocationJSBridge.execute onFail:" + param);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                        return true;
                    }
                }
            } else {
                if (callback != null) {
                    callback.error(WVResult.RET_PARAM_ERR);
                }
            }

        } catch (Exception ex) {
            // Any exception from routing or from the handler is printed, and the call returns
            // false.
            ex.printStackTrace();
        }
        return false;
    }


}
