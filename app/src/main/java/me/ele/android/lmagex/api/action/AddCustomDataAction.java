/*
 * Handles addCustomData by passing a JSONObject payload to the host's putAllData and then
 * reporting success; any other payload, including null, gets ERROR_PARAMS and changes nothing.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;

public class AddCustomDataAction implements ActionHandler<Object> {
    private static final String actionName = "addCustomData";

    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        // The whole object is handed over in one call, so how its keys merge with existing data is
        // decided by the host.
        host.putAllData((JSONObject) data);
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return actionName;
    }
}
