/*
 * Declares an asynchronous bridge API handler that takes an AppController, an API name and JSON
 * parameters, reports through a callback and returns a boolean.
 */
package me.ele.pha.bridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

public interface BridgeApiAsyncHandler {
    boolean handleAsync(@NonNull AppController controller, @NonNull String name, @NonNull JSONObject param, @NonNull final IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);
}
