/*
 * Copies each key/value pair of a JSON payload into the page context's parameters with putParam,
 * one entry at a time. A payload that is not a JSONObject gets ERROR_PARAMS through the callback;
 * otherwise the callback gets onComplete once every entry has been handled.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;

public class AddCustomDataAction implements Action3<Object> {

    private static final String actionName = "addCustomData";

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        // Anything other than a JSONObject, including null, is rejected before the page context is
        // touched, so nothing is written.
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramsJSON = (JSONObject) params;
        Set<Map.Entry<String, Object>> entrySet = paramsJSON.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // Entries with a null key or a null value are skipped rather than stored, e.g.
            // {"a":1,"b":null} puts only "a".
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            pageContext.putParam(String.valueOf(entry.getKey()), entry.getValue());
        }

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
