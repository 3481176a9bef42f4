/*
 * Merges a whole JSON payload into the page context's global data with a single putGlobalAll call,
 * then reports onComplete. A payload that is not a JSONObject gets ERROR_PARAMS and causes no
 * write.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;

public class AddGlobalDataAction implements Action3<Object> {

    private static final String actionName = "addGlobalData";

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramsJSON = (JSONObject) params;
        // Unlike the custom-data action, no null filtering happens here: the object is passed to
        // putGlobalAll as is.
        pageContext.putGlobalAll(paramsJSON);

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return actionName;
    }
}
