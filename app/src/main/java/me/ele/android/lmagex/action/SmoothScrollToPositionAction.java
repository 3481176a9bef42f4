/*
 * Reads an index from a JSONObject payload and hands it to the context's setPageState, then
 * reports success; any other payload fails with ERROR_PARAMS.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;

public class SmoothScrollToPositionAction implements Handler2<Object> {

    private static final String NAME = "smoothScrollToPosition";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras, Callback2 callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject jsonObject = (JSONObject) data;
        // A missing index reads as 0, and no range check is made here before setPageState.
        int index = jsonObject.getIntValue("index");

        pageContext.setPageState(index);

        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
