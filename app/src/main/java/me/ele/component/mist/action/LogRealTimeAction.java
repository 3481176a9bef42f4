/*
 * Turns a logRealTime node action into one real-time metric record. The action value is read as a
 * map: module is required, level picks the log level, and the tags, measures and extras maps are
 * normalized before all of them go to APFAnswers together with point.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class LogRealTimeAction implements NodeAction {
    private static final String LOG_REAL_TIME_NAME = "logRealTime";

    @Override
    public void invoke(NodeEvent event, String name, Object value) {
        LogLevel2 level2;
        Map<String, String> tags = new HashMap<>();

        Map measures = new HashMap<>();
        Map<String, Object> extras;

        Map params = (Map) value;
        String monitorPoint = (String) params.get("module");
        String point = (String) params.get("point");
        String level = (String) params.get("level");
        Map tagObject = (Map) params.get("tags");
        Map measureObject = (Map) params.get("measures");
        Map extraObject = (Map) params.get("extras");

        // Without a module the call is logged as an error code with the whole value, and nothing
        // is recorded.
        if (TextUtils.isEmpty(monitorPoint)) {
            LogFacade.errorCode("logRealTime", "error params, params : " + value.toString());
            return;
        }

        if (TextUtils.isEmpty(level)) {
            level = "info";
        }
        // Unknown levels fall back to info, so a level of debug is recorded as Info; warn and
        // warning both map to Warning below, which leaves the default branch of the second switch
        // unreached.
        switch (level) {
            case "info":
            case "error":
            case "warning":
            case "warn":
                break;
            default:
                level = "info";
                break;
        }
        switch (level) {
            case "info":
                level2 = LogLevel2.Info;
                break;
            case "error":
                level2 = LogLevel2.Error;
                break;
            case "warning":
            case "warn":
                level2 = LogLevel2.Warning;
                break;
            default:
                return;
        }

        // Measures keep numeric values and replace any other value with 0, so {cost: 12, page:
        // "a"} becomes {cost: 12, page: 0}.
        if (measureObject != null) {
            Set<Map.Entry<Object, Object>> set = measureObject.entrySet();//返回的是Set<Map.Entry<K,V>>
            Iterator<Map.Entry<Object, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> next = iterator.next();
                Object objectvalue = next.getValue();
                if (objectvalue instanceof Number) {
                    measures.put(next.getKey(), (Number) objectvalue);
                } else {
                    measures.put(next.getKey(), 0);
                }
            }
        }

        // Tag values are stringified; a null value becomes the text null rather than being
        // dropped, and keys must be strings or the cast fails.
        if (tagObject != null) {
            for (Object keyObj : tagObject.keySet()) {
                String key = (String) keyObj;
                Object tagValue = tagObject.get(key);
                if (tagValue != null) {
                    tags.put(key, tagValue.toString());
                } else {
                    tags.put(key, "null");
                }
            }
        }
        // Extras are passed through unchanged, and the map stays empty when none are given.
        extras = new HashMap<>();
        if (extraObject != null) {
            for (Object keyObj : extraObject.keySet()) {
                String key = (String) keyObj;
                extras.put(key, extraObject.get(key));
            }
        }
        APFAnswers.getInstance().recordMetricWithModifier(point, measures, tags, extras, monitorPoint, level2);
    }

    @Override
    public String name() {
        return LOG_REAL_TIME_NAME;
    }
}
