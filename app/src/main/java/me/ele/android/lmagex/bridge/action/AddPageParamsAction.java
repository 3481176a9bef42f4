/*
 * Adds the entries of a JSON payload to the page's argument Bundle and then reports completion.
 * The map is converted with BundleUtil.mapToBundle and merged with putAll; a payload that is not a
 * JSONObject gets ERROR_PARAMS.
 */
package me.ele.android.lmagex.bridge.action;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.utils.BundleUtil;

public class AddPageParamsAction implements Action3<Object> {

    private static final String actionName = "addPageParams";

    @Override
    public Object invoke(final PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramsJSON = (JSONObject) params;
        paramsJSON.keySet();
        Bundle bundle = pageContext.getArguments();
        // putAll replaces any argument already stored under the same key. getArguments must return
        // a Bundle here, since a null one would throw before the callback runs.
        bundle.putAll(BundleUtil.mapToBundle(paramsJSON));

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
