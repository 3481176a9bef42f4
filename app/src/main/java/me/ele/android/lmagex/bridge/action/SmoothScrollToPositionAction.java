/*
 * Reads an integer "index" from the payload, hands it to the page context's setTabIndex2 and then
 * reports completion. Only a payload that is not a JSONObject is rejected.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;

public class SmoothScrollToPositionAction extends AsyncAction<Object> {

    private static final String actionName = "smoothScrollToPosition";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject paramsJSON = (JSONObject) params;
        // getIntValue returns 0 when "index" is absent, so a payload of {} selects index 0 instead
        // of failing.
        int i = paramsJSON.getIntValue("index");
        pageContext.setTabIndex2(i);
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
