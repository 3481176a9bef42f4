/*
 * Implements the logRealTime action. It reads module, point, level, tags, measures and extras from
 * a map, normalises them and hands them to the EventReporter service through reportFullEvent. Tags
 * become string values and measures become numbers. Extras gain isReportLMagex set to false, and
 * the level is limited to a fixed set. Null params or an empty module are reported to the
 * callback, which is used without a null check.
 */
package me.ele.android.lmagex.action.transformer.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.loader.EventReporter;

public class LogRealTimeAction implements Action3<Object> {


    private static final String logRealTimeName = "logRealTime";

    @Override
    public Object invoke(PageContext2 pageContext2, Object params, Map<String, Object> env, ActionCallback callback) {
        if (params == null) {
            callback.onError(pageContext2, "PARSE_ERROR", null);
            return null;
        }
        // Non-null params must be a Map and each field must have the cast type, otherwise a
        // ClassCastException leaves invoke instead of reaching the callback.
        Map paramMap = (Map) params;
        String module = (String) paramMap.get("module");
        String point = (String) paramMap.get("point");
        String level = (String) paramMap.get("level");
        Map tags = (Map) paramMap.get("tags");
        Map measures = (Map) paramMap.get("measures");
        Map extras = (Map) paramMap.get("extras");
        if (TextUtils.isEmpty(module)) {
            callback.onError(pageContext2, "module is empty", null);
            return null;
        }
        // Unknown or missing levels fall back to "info".
        if (TextUtils.isEmpty(level)) {
            level = "info";
        } else {
            // For example "debug" becomes "info", while "warning" is passed on as is alongside
            // "warn".
            switch (level) {
                case "info":
                case "warn":
                case "error":
                case "warning":
                    break;

                default:
                    level = "info";
            }
        }


        // The reporter is used without a null check, so the service must be registered.
        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);


        // A supplied extras map is changed in place, so the caller's map gains the isReportLMagex
        // flag; a missing one is replaced by a new map.
        if (extras == null) {
            extras = new HashMap();
        }
        ((Map<String, Object>) extras).put("isReportLMagex", false);

        Map<String, String> tagsReform = new HashMap<>();
        // Null tag values become the literal string "null", so tags {a: 1, b: null} reach the
        // reporter as {a: "1", b: "null"}.
        if (tags != null) {
            for (String key : (Set<String>) tags.keySet()) {
                Object v = tags.get(key);
                if (v != null) {
                    tagsReform.put(key, v.toString());
                } else {
                    tagsReform.put(key, "null");
                }
            }
        }

        // Non-numeric measures, including null and numeric strings, are reported as 0, so {t:
        // 12.5, s: "3"} becomes {t: 12.5, s: 0}.
        Map measureReform = new HashMap<>();
        if (measures != null) {
            Set<Map.Entry> measureEntities = measures.entrySet();
            for (Map.Entry entry : measureEntities) {
                Object v = entry.getValue();
                if (v instanceof Number) {
                    measureReform.put(entry.getKey(), (Number) v);
                } else {
                    measureReform.put(entry.getKey(), 0);
                }
            }
        }


        eventReporter.reportFullEvent(module, point, level, tagsReform, measureReform, extras);

        // Completion follows reporting directly and carries no result.
        callback.onComplete(pageContext2, null, null);
        return null;
    }

    @Override
    public String getName() {
        return logRealTimeName;
    }
}
