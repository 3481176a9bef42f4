/*
 * Marks the page as ready for tracking. Each entry of the JSONObject event is stringified into the
 * page properties of the page's lifecycle owner. After that update, LTracker.onPageReady is
 * signalled. A non-JSONObject event gets "ERROR_PARAMS" through the callback, which therefore must
 * be non-null.
 */
package me.ele.android.emagex.action;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class TrackViewDidReadyAction implements Action3<Object> {

    private static final String NAME = "trackViewDidReady";

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map<String, Object> arg, ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return null;
        }
        Map<String, String> properties = new HashMap<>();

        JSONObject params = (JSONObject) event;
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // toString on a null value throws; other values become text, for example 2 becomes
            // "2".
            properties.put(key, params.get(key).toString());
        }
        // Properties are updated before onPageReady so they are already set when the ready signal
        // is sent.
        LTracker.updatePageProperties(pageContext.getLifecycleOwner(), properties);
        LTracker.onPageReady(pageContext.getLifecycleOwner(), null);

        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }


}
