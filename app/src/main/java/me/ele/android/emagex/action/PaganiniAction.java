/*
 * Handles the "paganini" action by passing a phase name and an optional info map to
 * PaganiniTracker.track. Params that are not a Map, or that lack a "phase" key, are ignored.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.utils.PaganiniTracker;

public class PaganiniAction implements ActionHandler {
    @Override
    public Object invoke(PageContext2 pageHost, Object params, Map map, ActionCallback callback) {
        return logPhase(pageHost, params, map, callback);
    }

    public Void logPhase(PageContext2 pageHost, Object params, Map<String, Object> map, ActionCallback callback) {
        if (params instanceof Map) {
            Map jsonObject = (Map) params;
            if (jsonObject.containsKey("phase")) {
                String phase = (String) jsonObject.get("phase");
                // Defaults to an empty map when "info" is absent; an "info" key mapped to null
                // still yields null.
                Map info = new HashMap();
                if (jsonObject.containsKey("info")) {
                    info = (Map) jsonObject.get("info");
                }
                PaganiniTracker.track(phase, info);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "paganini";
    }
}
