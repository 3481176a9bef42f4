/*
 * Finds template data for a groot/instance pair. GrootConfig resolves the config map, and
 * TemplateManager either returns cached bytes or starts a fetch. The Hawk flag
 * "flutter_debug_groot_native" short-circuits both the byte lookup and the fetch.
 * tryGetLocalTemplate also reports through AnswersReporter whether a config was found.
 */
package me.ele.flutter.utils;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.flutter.template.TemplateManager;
import me.ele.wp.apfanswers.event.LogLevel2;

public class GrootCacheHelper {

    public static byte[] tryGetLocalTemplate(String groot, String instance) {
        try {
            Map<String, Object> result = GrootConfig.getGrootTemplateConfig(groot, instance);
            // The tag is "Jarvis" when a config map was resolved and "Null" otherwise; the numeric
            // "value" extension below records the same outcome as 1 or 0.
            String config = result != null ? "Jarvis" : "Null";
            // Reporting has its own try, so a reporting failure does not stop the template lookup.
            try {
                HashMap<String, String> tags = new HashMap<>();
                tags.put("type", "other");
                tags.put("config", config);

                HashMap<String, Number> extensions = new HashMap<>();
                int ret = result != null ? 1 : 0;
                extensions.put("value", ret);

                HashMap<String, Object> states = new HashMap<>();
                states.put("scheme", instance);
                states.put("name", instance);
                states.put("scene", String.valueOf(groot));

                AnswersReporter.reportWaimaiError("wm_groot_order_rate_dynamic", extensions, tags, states, LogLevel2.Info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                return GrootCacheHelper.tryGetLocalTemplate(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no config resolves or an exception occurs.
        return null;
    }

    public static void startLoadTemplate(String groot, String instance) {
        try {
            Map<String, Object> result = GrootConfig.getGrootTemplateConfig(groot, instance);
            if (result != null) {
                GrootCacheHelper.startLoadTemplate(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] tryGetLocalTemplate(Map<String, Object> result) {
        // When the debug flag is set, this returns an empty, non-null array instead of asking
        // TemplateManager.
        if (Hawk.get("flutter_debug_groot_native", Boolean.valueOf(false))) {
            return new byte[0];
        }
        return TemplateManager.getInstance().getTemplateBytes(result);
    }

    public static void startLoadTemplate(Map<String, Object> result) {
        // The same debug flag also suppresses the fetch.
        if (Hawk.get("flutter_debug_groot_native", Boolean.valueOf(false))) {
            return;
        }
        TemplateManager.getInstance().fetchTemplate(result, null);
    }
}
