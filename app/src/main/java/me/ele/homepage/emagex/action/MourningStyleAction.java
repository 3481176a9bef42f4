/*
 * Applies or removes the mourning style on a view passed in the data, through
 * HomePageUtils.mourningStyle, tags the call with a source name, and logs the request. Data that
 * is not a JSONObject, or is empty, is ignored.
 */
package me.ele.homepage.emagex.action;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.AppLogger;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.im.base.utils.CollectionUtils;

public class MourningStyleAction implements ActionHandler {

    private static final String TAG = "MourningApi";
    private static final String DEFAULT_FROM = "setMourningStyle";

    @Override
    public Object invoke(PageContext2 instance, Object s, Map map, ActionCallback callback) {
        if (!(s instanceof JSONObject)) return null;
        try {
            JSONObject data = (JSONObject) s;
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            // view may be absent and is then passed on as null. The debug log records only whether
            // a view was present.
            View view = (View) data.get("view");
            boolean apply = data.getBooleanValue("apply");
            String from = data.getString("from");
            // A missing or empty from falls back to the action's own name, setMourningStyle.
            if (TextUtils.isEmpty(from)) {
                from = DEFAULT_FROM;
            }

            HomePageUtils.mourningStyle(view, apply, from);
            AppLogger.logDebug("HomePage", TAG, "view=%s, apply=%s, from=%s", view != null, apply, from);
        } catch (Throwable t) {
            AppLogger.logErrorThrowable("HomePage", TAG, t);
        }
        return null;
    }

    @Override
    public String getName() {
        return DEFAULT_FROM;
    }
}
