/*
 * Sends a monitoring point from a template action to the monitor service. The map argument gives
 * module, point, level, tags, measures and extras, and they are reshaped into the string tags and
 * numeric measures that the service's log call takes. The level falls back to info, and extras
 * always carries isReportLMagex set to false. Success is reported after logging, and a null
 * argument or empty module fails first.
 */
package me.ele.android.lmagex.action.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.api.LMagexMonitorService;

public class LogRealTimeAction implements ActionHandler<Object> {

    private static final String ACTION_NAME = "logRealTime";

    @Override
    public Object invoke(PageContext2 host, Object param, Map<String, Object> context, ActionHandler.ActionCallback callback) {
        // Only null is screened; any other argument is taken to be a map.
        if (param == null) {
            callback.onFailure(host, "PARSE_ERROR", null);
            return null;
        }

        // module, point, level, tags, measures, extras
        Map<String, Object> obj = (Map<String, Object>) param;
        String module = (String) obj.get("module");
        String pointName = (String) obj.get("point");
        String pointLevel = (String) obj.get("level");
        Map<String, Object> tags = (Map<String, Object>) obj.get("tags");
        Map<String, Object> measures = (Map<String, Object>) obj.get("measures");
        Map<String, Object> extras = (Map<String, Object>) obj.get("extras");

        // Module is required, while point may be null and is passed through as is.
        if (TextUtils.isEmpty(module)) {
            callback.onFailure(host, "module is empty", null);
            return null;
        }

        // Level defaults to "info" and only the four listed spellings replace it, so "warn" and
        // "warning" pass unchanged while "debug" or "ERROR" become "info".
        String level = "info";

        if (!TextUtils.isEmpty(pointLevel)) {
            switch (pointLevel) {
                case "info":
                case "error":
                case "warning":
                case "warn":
                    level = pointLevel;
                    break;
            }
        }

        LMagexMonitorService logService = LMagexInitializer.getService(LMagexMonitorService.class);

        // Extras is created when absent so the flag can be set; a supplied map is changed in
        // place.
        if (extras == null) {
            extras = new HashMap<>();
        }

        extras.put("isReportLMagex", false);

        // Tag values become strings and null becomes the text "null", e.g. {a:1, b:null} gives
        // {a:"1", b:"null"}.
        Map<String, String> tagMap = new HashMap<>();

        if (tags != null) {
            for (String key : tags.keySet()) {
                Object o = tags.get(key);
                if (o != null) {
                    tagMap.put(key, o.toString());
                } else {
                    tagMap.put(key, "null");
                }
            }
        }

        // Values that are not Numbers, null and numeric strings included, are logged as 0, e.g.
        // {t:12, u:"5"} gives {t:12, u:0}.
        Map<String, Number> measuresMap = new HashMap<>();

        if (measures != null) {
            for (Map.Entry<String, Object> entry : measures.entrySet()) {
                Object o = entry.getValue();

                if (o instanceof Number) {
                    measuresMap.put(entry.getKey(), (Number) o);
                } else {
                    measuresMap.put(entry.getKey(), 0);
                }
            }
        }

        logService.log(module, pointName, level, tagMap, measuresMap, extras);

        // Success carries no data.
        callback.onSuccess(host, null, null);

        return null;
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
