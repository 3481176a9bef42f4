/*
 * WindVane plugin, registered under the string key "PrefetchAPI", that forwards "startPrefetch"
 * calls to a PrefetchHandler. execute returns true only when it dispatched the action. The
 * handler's replies are dropped, and the WindVane callback context is never used.
 */
package com.taobao.pha.tb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "PrefetchAPI")
public class PrefetchAPIJSBridge extends WVApiPlugin {
    public static final String TAG = "PrefetchAPIJSBridge";

    /**
     * Filled once when the class loads and shared by every plugin instance; "startPrefetch" is its
     * only entry.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers;

    static {
        mHandlers = new HashMap<>();
        mHandlers.put("startPrefetch", new PrefetchHandler());
    }

    @Override
    public boolean execute(final String action, final String params, WVCallBackContext callBackContext) {
        if (!TextUtils.isEmpty(action)) {
            LogUtils.logd("PrefetchAPIJSBridge action:" + action + " params:" + params);
            String fullName = action;
            // The action is split on dots and only a name with no dot is accepted: "startPrefetch"
            // matches, while "x.startPrefetch" gives two segments and returns false.
            String[] apiSegments = fullName.split("\\.");
            if (apiSegments.length == 1) {
                String api = apiSegments[0];
                if ("startPrefetch".equals(api)) {
                    // The method argument is null, and the empty callback discards both success
                    // and failure.
                    mHandlers.get(api).handle(getContext(), mWebView, null, params, new IDataCallback<String>() {
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onFail(String errorInfo) {

                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

}
