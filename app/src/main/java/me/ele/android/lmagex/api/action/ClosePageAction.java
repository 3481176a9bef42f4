/*
 * Handles closePage by reading an optional animated flag, passing it to the host's setVisible, and
 * then reporting success.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;

public class ClosePageAction extends AsyncHandler<Object> {
    private static final String actionName = "closePage";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        // animated defaults to false, and a non-object payload or a missing key keeps that default
        // instead of raising ERROR_PARAMS, so this action never reports an error.
        boolean animated = false;
        if(data instanceof JSONObject) {
            JSONObject params = (JSONObject) data;
            if(params.containsKey("animated")) {
                animated = params.getBooleanValue("animated");
            }
        }
        host.setVisible(animated);
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
