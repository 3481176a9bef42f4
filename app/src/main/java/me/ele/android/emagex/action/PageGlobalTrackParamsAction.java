/*
 * Handles the "updatePageGlobalTrackParams" action. It turns a map argument into string key-value
 * pairs and passes them to PageGlobal for the page's lifecycle owner. Any argument that is not a
 * map is reported through the callback as ERROR_PARAMS, and the action returns null in both cases.
 */
package me.ele.android.emagex.action;

import com.ralrolia.android.ltracker.plugin.PageGlobal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;

/**
 * 更新页面全局埋点参数
 */
public class PageGlobalTrackParamsAction implements Action3 {
    private static final String NAME = "updatePageGlobalTrackParams";

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map model, ActionCallback actionCallback) {
        if (!(params instanceof Map)) {
            actionCallback.onError(pageContext, "ERROR_PARAMS", null);
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            Map paramsMapNX = (Map) params;
            Set<String> keys = paramsMapNX.keySet();
            for (String k : keys) {
                Object v = paramsMapNX.get(k);
                // Strings pass through unchanged, other values become their toString(), and null
                // values stay null, so 3 becomes "3".
                paramsMap.put(k, (v instanceof String) ? (String) v : v != null ? v.toString() : null);
            }
            PageGlobal.inst.updatePageGlobalParams(pageContext.getLifecycleOwner(), paramsMap);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
