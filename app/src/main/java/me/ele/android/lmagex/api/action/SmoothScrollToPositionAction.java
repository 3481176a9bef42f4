/*
 * Takes the payload's index field and passes it to the host's setStatus, then reports success.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;

public class SmoothScrollToPositionAction extends AsyncHandler<Object> {
    private static final String actionName = "smoothScrollToPosition";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {

        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject object = (JSONObject) data;
        // getIntValue gives 0 when index is missing, so a payload without it acts as index 0, and
        // the value is not range-checked here.
        int scrollToPosition = object.getIntValue("index");
        host.setStatus(scrollToPosition);
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
