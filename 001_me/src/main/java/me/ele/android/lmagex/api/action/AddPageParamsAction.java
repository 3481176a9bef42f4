/*
 * Handles the addPageParams bridge action by merging a JSON object's entries into the host page's
 * argument map, reporting ERROR_PARAMS through the callback when the payload is not a JSONObject.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.utils.ParamUtils;

public class AddPageParamsAction implements ActionHandler<Object> {
    private static final String actionName = "addPageParams";

    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject params = (JSONObject) data;
        params.keySet();
        // The payload is converted through ParamUtils before merging, and putAll overwrites any
        // argument that already has the same key, so the most recent call wins.
        Map<String, Object> hashMap = ParamUtils.toMap(params);
        host.getArguments().putAll(hashMap);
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
