/*
 * Runs through AsyncHandler's doInvoke to switch the status bar's dark mode according to the
 * payload's style field.
 */
package me.ele.android.lmagex.api.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.utils.StatusBarUtil;

public class ChangeStatusBarAction extends AsyncHandler<Object> {
    private static final String actionName = "changeStatusBar";

    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject object = (JSONObject) data;
        // Only "light" (dark mode off) and "dark" (dark mode on) change anything; a missing or
        // different style leaves the bar as it is but still reports success.
        String style = object.getString("style");

        if (TextUtils.equals(style, "light")) {
            // The host context is cast to Activity, so the host must be backed by an Activity or
            // the cast throws.
            StatusBarUtil.setStatusBarDarkMode((Activity) host.getContext(), false);

        } else if (TextUtils.equals(style, "dark")) {
            StatusBarUtil.setStatusBarDarkMode((Activity) host.getContext(), true);
        }
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
