/*
 * Sends a logRealTime node action to APFAnswers as a tracked entry. invoke reads module, point,
 * level, measures, tags and extras from the argument map and rejects a call without a module by
 * logging an error. It normalizes the level to one of three LogLevel2 values. It copies the three
 * maps into typed maps before calling trackWebImageWithBuilder.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class RealTimeLogAction implements NodeAction {

    private static final String ACTION_NAME = "logRealTime";

    @Override
    public void invoke(NodeEvent event, String actionName, Object data) {
        @SuppressWarnings("unchecked")
        Map<String, Object> paramMap = (Map<String, Object>) data;
        String module = (String) paramMap.get("module");
        String point = (String) paramMap.get("point");
        String level = (String) paramMap.get("level");
        Map<String, Object> measures = (Map<String, Object>) paramMap.get("measures");
        Map<String, Object> tags = (Map<String, Object>) paramMap.get("tags");
        Map<String, Object> extras = (Map<String, Object>) paramMap.get("extras");

        if (TextUtils.isEmpty(module)) {
            LogUtil2.error2(ACTION_NAME, "error params, params : " + data.toString());
            return;
        }

        // The level is normalized in two passes: first to info, warn or error, then to the
        // matching LogLevel2. For example, "warning" becomes warn and then Warning, while "debug"
        // or an empty level becomes info.
        if (TextUtils.isEmpty(level)) {
            level = "info";
        }

        switch (level) {
            case "info":
            case "warn":
            case "error":
                break;
            case "warning":
                level = "warn";
                break;
            default:
                level = "info";
                break;
        }

        LogLevel2 realLevel;
        switch (level) {
            case "info":
                realLevel = LogLevel2.Info;
                break;
            case "error":
                realLevel = LogLevel2.Error;
                break;
            case "warn":
                realLevel = LogLevel2.Warning;
                break;
            default:
                return;
        }

        // Each measure must be numeric. Any other value, such as the string "12" or null, is
        // replaced by 0 rather than dropped.
        Map<String, Number> realMeasures = new HashMap<>();
        if (measures != null) {
            for (Map.Entry<String, Object> entry : measures.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Number) {
                    realMeasures.put(entry.getKey(), (Number) value);
                } else {
                    realMeasures.put(entry.getKey(), 0);
                }
            }
        }

        // Tags become strings through toString, and a null tag value becomes the literal text
        // "null", so every key is kept.
        Map<String, String> realTags = new HashMap<>();
        if (tags != null) {
            for (String key : tags.keySet()) {
                Object value = tags.get(key);
                if (value != null) {
                    realTags.put(key, value.toString());
                } else {
                    realTags.put(key, "null");
                }
            }
        }

        // Extras are copied unchanged. A null extras map, like null measures or tags, just yields
        // an empty map.
        Map<String, Object> realExtra = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                realExtra.put(key, extras.get(key));
            }
        }

        APFAnswers.getInstance().trackWebImageWithBuilder(point, realMeasures, realTags, realExtra, module, realLevel);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
