/*
 * Forwards a phase report from a script event to SecurityGuardHelper.track. Only a Map event that
 * has a "phase" key is reported, with its optional "info" map as extra data; the action always
 * returns null and never uses the callback.
 */
package me.ele.android.emagex.action;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.base.utils.SecurityGuardHelper;

public class PhaseReportAction implements Action3 {

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map args, ActionCallback callback) {
        return reportPhase(pageContext, event, args, callback);
    }

    public Void reportPhase(final PageContext2 pageContext, Object event, Map<String, Object> params, final ActionCallback callback) {
        if (event instanceof Map) {
            Map<String, Object> eventMap = (Map<String, Object>) event;

            if (eventMap.containsKey("phase")) {
                String phase = (String) eventMap.get("phase");

                // An empty map is the default so track gets a non-null info when "info" is absent;
                // a key present with a null value still passes null.
                Map<String, Object> info = new HashMap<>();
                if (eventMap.containsKey("info")) {
                    info = (Map<String, Object>) eventMap.get("info");
                }
                SecurityGuardHelper.track(phase, info);

            }
        }
        return null;
    }

    @Override
    public String getName() {
        // Registered action name that scripts use to reach this action.
        return "paganini";
    }
}
