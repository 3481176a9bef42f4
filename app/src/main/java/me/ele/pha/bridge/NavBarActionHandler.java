package me.ele.pha.bridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

/**
 * Handles a navigation bar action of a PHA page; returns whether the action was handled.
 */
public interface NavBarActionHandler {

    boolean handleNavBar(@NonNull AppController controller, @NonNull String action,
            @NonNull JSONObject params,
            @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);
}
