/*
 * Switches the hosting Activity's status bar style from the payload's "style" field, with the work
 * done in the AsyncAction execute hook. "light" calls setStatusBarDarkMode with false and "dark"
 * calls it with true.
 */
package me.ele.android.lmagex.bridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.utils.StatusBarUtil;

public class ChangeStatusBarAction extends AsyncAction<Object> {

    private static final String actionName = "changeStatusBar";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject paramsJSON = (JSONObject) params;
        String style = paramsJSON.getString("style");
        // Any other style value, or a missing one, leaves the status bar unchanged but still
        // reports onComplete, so callers see success.
        if (TextUtils.equals(style, "light")) {
            // The page context's Context is cast to Activity, so the page must be hosted by an
            // Activity or the cast throws.
            StatusBarUtil.setStatusBarDarkMode((Activity) pageContext.getContext(), false);
        } else if (TextUtils.equals(style, "dark")) {
            StatusBarUtil.setStatusBarDarkMode((Activity) pageContext.getContext(), true);
        }

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
