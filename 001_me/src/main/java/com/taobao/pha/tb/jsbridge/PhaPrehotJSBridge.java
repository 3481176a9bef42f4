/*
 * Registers the PrehotAPI WindVane plugin, which exposes one action, startPrehot, backed by a
 * shared PhaPrehotHandler. execute accepts only a single-segment action named exactly startPrehot.
 * It forwards the raw params with the plugin's context and WebView and adapts the handler's
 * IDataCallback to the WindVane callback. Any other action returns false.
 */
package com.taobao.pha.tb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "PrehotAPI")

/**
 * PHA 预加载
 *
 */
public class PhaPrehotJSBridge extends WVApiPlugin {
    public static final String TAG = "PhaPrehotJSBridge";
    /**
     * Static, so one handler instance serves every plugin instance; it is filled once in the
     * static initializer.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();

    static {
        mHandlers.put("startPrehot", new PhaPrehotHandler());
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!TextUtils.isEmpty(action)) {
            LogUtils.logd(TAG + " action:" + action + " params:" + params);
            // Split on literal dots, so a dotted name yields several parts and is rejected.
            String[] actions = action.split("\\.");
            if (actions.length == 1) {
                String handlerName = actions[0];
                if ("startPrehot".equals(handlerName)) {
                    // The action passed to the handler is null; PhaPrehotHandler.handle does not
                    // read it.
                    mHandlers.get(handlerName).handle(getContext(), mWebView, null, params, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (callback != null) {
                                WVResult result = new WVResult();
                                result.setSuccess();
                                result.setResult("success");
                                // Success returns the handler's data string as it is.
                                callback.success(data);
                            }
                        }

                        @Override
                        public void onFail(String data) {
                            if (callback != null) {
                                WVResult result = new WVResult();
                                result.setResult(data);
                                // Failure wraps the handler's message in a WVResult as its result.
                                callback.error(result);
                            }
                        }
                    });
                    // True tells WindVane the action was handled; the outcome arrives through the
                    // callback.
                    return true;
                }
            }
        }
        return false;
    }
}
