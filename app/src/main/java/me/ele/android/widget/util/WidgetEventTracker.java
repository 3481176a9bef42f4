/*
 * Sends widget analytics through UTTrackerUtil.customAdvance, always under event id "19997", with
 * the event name separating three kinds: system widget lifecycle events, direct-add attempts and
 * quick-app write results. Each method packs its arguments into a string map, and only
 * logSystemEvent also writes a TLog line.
 */
package me.ele.android.widget.util;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class WidgetEventTracker {

    public static final String SYSTEM_EVENT = "widget_system_event";

    public static final String DIRECT_ADD_EVENT = "widget_direct_add_event";

    public static final String WRITE_TO_QUICK_EVENT = "widget_write_to_quick";

    private static final String TAG = "AppWidgetDataUtils";

    public static void logSystemEvent(String action, String appWidgetId, String businessType, int layoutSize) {
        Map<String, String> result = new HashMap<>();
        result.put("action", action);
        result.put("appWidgetId", appWidgetId);
        result.put("businessType", businessType);
        // layoutSize is converted to text because the tracker map holds only strings.
        result.put("layoutSize", String.valueOf(layoutSize));
        TLog.loge("app_widget", TAG, action + " " + appWidgetId + " " + businessType + " " + layoutSize);
        UTTrackerUtil.customAdvance("19997", SYSTEM_EVENT, result);
    }

    public static void logDirectAddEvent(String type, String url, boolean supportWidget) {
        Map<String, String> result = new HashMap<>();
        result.put("type", type);
        result.put("schemeUrl", url);
        // The boolean support flag is sent as "1" or "0".
        result.put("addDirect", supportWidget ? "1" : "0");
        UTTrackerUtil.customAdvance("19997", DIRECT_ADD_EVENT, result);
    }

    public static void logWriteToQuick(int result) {
        Map<String, String> data = new HashMap<>();
        data.put("result", String.valueOf(result));
        UTTrackerUtil.customAdvance("19997", WRITE_TO_QUICK_EVENT, data);
    }
}
