/*
 * Updates one global tracking property through LTracker from a JSONObject event's "key" and
 * "value" strings. A non-JSONObject event is reported as "ERROR_PARAMS"; the callback is used
 * without a null check, so callers must supply one.
 */
package me.ele.android.emagex.action;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class SetGlobalTrackPropertyAction implements Action3<Object> {

    private static final String NAME = "setGlobalTrackProperty";
    // 设置全局的追踪的参数

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map<String, Object> arg, ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return null;
        }
        JSONObject jsonEvent = (JSONObject) event;
        // Missing "key" or "value" entries reach updateGlobalProperty as null.
        LTracker.updateGlobalProperty(jsonEvent.getString("key"), jsonEvent.getString("value"));
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
