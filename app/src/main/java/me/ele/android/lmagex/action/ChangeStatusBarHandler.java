/*
 * Sets the status bar mode of the page's Activity from the "style" param. "light" turns dark mode
 * off and "dark" turns it on; any other value changes nothing but still reports success.
 */
package me.ele.android.lmagex.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.utils.StatusBarUtil;

public class ChangeStatusBarHandler implements Handler2<Object> {
    private static final String NAME = "changeStatusBar";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> extra, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject p = (JSONObject) params;
        String style = p.getString("style");
        // TextUtils.equals returns false for a null style, so a missing "style" key falls through
        // both branches to success.
        if (TextUtils.equals(style, "light")) {
            // The page context's Context is cast to Activity, so this handler needs the page to be
            // hosted by an Activity, or the cast throws ClassCastException.
            StatusBarUtil.setStatusBarDarkMode((Activity) pageContext.getContext(), false);
        } else if (TextUtils.equals(style, "dark")) {
            StatusBarUtil.setStatusBarDarkMode((Activity) pageContext.getContext(), true);
        }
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
