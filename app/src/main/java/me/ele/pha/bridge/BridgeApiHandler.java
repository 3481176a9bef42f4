/*
 * Declares a bridge API handler with the same inputs as the asynchronous one: controller, API
 * name, JSON parameters and a result callback, returning a boolean.
 */
package me.ele.pha.bridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

public interface BridgeApiHandler {

    boolean handle(@NonNull AppController controller, @NonNull String name, @NonNull JSONObject param, @NonNull final IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);
}
