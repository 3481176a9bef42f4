/*
 * Handles the setMourningStyle JS action. It passes a View, an apply flag and a source name from a
 * JSONObject parameter to HomePageUtils.mourningStyle, then logs the call. Non-JSONObject or empty
 * parameters are ignored, errors are logged, and the callback is never used.
 */
package me.ele.homepage.emagex.jsapi;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.AppLogger;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.im.base.utils.CollectionUtils;

public class MourningStyleJsApi implements Action3 {

    private static final String logTag = "MourningApi";

    private static final String defaultFrom = "setMourningStyle";

    @Override
    public String getName() {
        return "setMourningStyle";
    }

    @Override
    public Object invoke(PageContext2 context, Object param, Map nativeParam, ActionCallback callback) {
        if (!(param instanceof JSONObject)) {
            return null;
        }

        try {
            JSONObject json = (JSONObject) param;
            if (CollectionUtils.isEmpty(json)) {
                return null;
            }

            // The view entry must already be a live View object in the map. Another type throws
            // and is caught below, while an absent entry passes null on. A missing apply reads as
            // false.
            View view = (View) json.get("view");
            boolean apply = json.getBooleanValue("apply");
            String from = json.getString("from");
            // An absent or empty from falls back to the action name, so the log always names a
            // source.
            if (TextUtils.isEmpty(from)) {
                from = defaultFrom;
            }

            HomePageUtils.mourningStyle(view, apply, from);
            // Only whether a view was present is logged, not the view itself.
            AppLogger.logDebugFormat("HomePage", logTag, "view=%s, apply=%s, from=%s", view != null, apply, from);
        } catch (Throwable th) {
            AppLogger.logErrorThrowable("HomePage", logTag, th);
        }
        return null;
    }
}
