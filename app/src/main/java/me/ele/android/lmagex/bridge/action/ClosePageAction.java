/*
 * Reads an optional "animated" flag, passes it to the page context's setVisible and then reports
 * completion. A payload that is missing or is not a JSONObject is not an error here; it just keeps
 * the default.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;

public class ClosePageAction extends AsyncAction<Object> {

    private static final String actionName = "closePage";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        // The default is false, so setVisible(false) is called when no flag is given, e.g. for a
        // null payload.
        boolean animated = false;
        if (params instanceof JSONObject) {
            JSONObject paramsJSON = (JSONObject) params;
            if (paramsJSON.containsKey("animated")) {
                animated = paramsJSON.getBooleanValue("animated");
            }
        }
        pageContext.setVisible(animated);
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
