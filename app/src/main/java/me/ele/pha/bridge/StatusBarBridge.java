/*
 * Handles the "setStatusTextColor" bridge action by setting the status bar color and light mode of
 * the activity window through StatusBarUtils2. The values chosen depend on the requested color,
 * "white" or "black", and on whether the fragment host uses an immersive status bar. A match
 * answers {"result":"success"} and returns true; any other action or color, or any exception, ends
 * in onFail("fail") and false.
 */
package me.ele.pha.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

import me.ele.pha.util.StatusBarUtils2;

public class StatusBarBridge implements BridgeApiAsyncHandler {
    public static final String TAG = "";

    @Override
    public boolean handleAsync(@NonNull AppController appController, @NonNull String action, @NonNull JSONObject params,
                               @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        String colorKey = "color";
        try {
            if (!TextUtils.isEmpty(action)) {
                PHASDK.adapter().getLogHandler().logi(TAG, "action:" + action + " params:" + params.toJSONString());
                if ("setStatusTextColor".equals(action)) {
                    // This inner catch swallows failures from reading the color, reading the host
                    // or casting the context, so they fall through to onFail below.
                    try {
                        String color = params.getString(colorKey);
                        boolean fullScreen = appController.getFragmentHost().isImmersiveStatus();
                        // The context must be an Activity; otherwise the cast throws and the inner
                        // catch handles it.
                        Window window = ((Activity) appController.getContext()).getWindow();
                        if ("white".equals(color)) {
                            // In immersive mode both colors set status bar color 0 and differ only
                            // in the light-mode flag; outside it, each color also sets its own
                            // fixed color value with the opposite light-mode flag.
                            if (fullScreen) {
                                StatusBarUtils2.setStatusBarColor(window, 0);
                                StatusBarUtils2.setStatusBarLightMode(window, false);
                            } else {
                                StatusBarUtils2.setStatusBarColor(window, -1);
                                StatusBarUtils2.setStatusBarLightMode(window, true);
                            }
                            if (callback != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", "success");
                                callback.onSuccess(jsonObject);
                            }
                            return true;
                        } else if ("black".equals(color)) {
                            if (fullScreen) {
                                StatusBarUtils2.setStatusBarColor(window, 0);
                                StatusBarUtils2.setStatusBarLightMode(window, true);
                            } else {
                                StatusBarUtils2.setStatusBarColor(window, -16777216);
                                StatusBarUtils2.setStatusBarLightMode(window, false);
                            }
                            if (callback != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", "success");
                                callback.onSuccess(jsonObject);
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        // no op
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty or unknown action, an unmatched color, or any caught exception.
        callback.onFail("fail");
        return false;
    }
}
