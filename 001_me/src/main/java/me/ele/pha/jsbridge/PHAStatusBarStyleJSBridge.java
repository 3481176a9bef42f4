/*
 * Forwards single-segment WindVane bridge actions to the host config provider's handleAction,
 * together with the current AppController and the params parsed as JSON. The provider answers
 * through an IDataCallback. Success data is sent back as a JSONObject string and failure data as
 * an error message on the WindVane callback. Empty or dotted actions, and any exception, end with
 * RET_FAIL and a false return.
 */
package me.ele.pha.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.webview.PHAWVUCWebView;

public class PHAStatusBarStyleJSBridge extends WVApiPlugin {
    public static final String TAG = "PHAStatusBarStyleJSBridge";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(action)) {
                PHASDK.adapter().getLogHandler().logi(TAG, "action:" + action + " params:" + params);
                String[] actions = action.split("\\.");
                // Dotted actions skip handling and fall through to RET_FAIL below.
                if (actions.length == 1) {
                    AppController controller = PHAWVUCWebView.getAppController(callback.getWebview());
                    if (PhaHost.getAdapter().getConfigProvider() != null) {
                        PhaHost.getAdapter().getConfigProvider()
                                .handleAction(controller, action, JSONObject.parseObject(params),
                                        new IBridgeAPIHandler.IDataCallback() {
                                            @Override
                                            public void onFail(Object data) {
                                                // The casts require failure data to be a String and
                                                // success data a JSONObject; other types throw
                                                // ClassCastException.
                                                handleError((String) data);
                                            }

                                            @Override
                                            public void onSuccess(Object data) {
                                                handleSuccess((JSONObject) data);
                                            }

                                            public void handleSuccess(JSONObject data) {
                                                WVResult result = new WVResult();
                                                result.setResult(data.toString());
                                                callback.success(result);
                                            }

                                            public void handleError(String message) {
                                                callback.error(message);
                                            }
                                        });
                    }
                    // Returns true once the request is handed over, including when no config
                    // provider is registered.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.error(WVResult.RET_FAIL);
        return false;
    }
}
