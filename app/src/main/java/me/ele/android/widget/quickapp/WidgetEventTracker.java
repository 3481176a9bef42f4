/*
 * Reports widget events through UTTrackerUtil.customAdvance. Each event is a string map sent with
 * the same first argument and one of the event-name constants. Only system events are also written
 * to TLog.
 */
package me.ele.android.widget.quickapp;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class WidgetEventTracker {
    public static final String SYSTEM_EVENT = "widget_system_event";
    public static final String DIRECT_ADD_EVENT = "widget_direct_add_event";
    public static final String WRITE_TO_QUICK_EVENT = "widget_write_to_quick";
    private static final String TAG = "AppWidgetDataUtils";

    /**
     * 记录并上报 widget 系统事件
     */
    public static void trackSystemEvent(String action, String appWidgetId, String businessType, int layoutSize) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("appWidgetId", appWidgetId);
        map.put("businessType", businessType);
        // The map holds only strings, so the int size is converted here.
        map.put("layoutSize", String.valueOf(layoutSize));

        TLog.loge("app_widget", TAG, action + " " + appWidgetId + " " + businessType + " " + layoutSize);

        UTTrackerUtil.customAdvance("19997", SYSTEM_EVENT, map);
    }

    public static void trackDirectAddEvent(String device, String builtinSchemeUrl, boolean canAdd) {
        Map<String, String> map = new HashMap<>();
        map.put("type", device);
        map.put("schemeUrl", builtinSchemeUrl);
        // The boolean is sent as "1" or "0", not as true or false.
        map.put("addDirect", canAdd ? "1" : "0");

        UTTrackerUtil.customAdvance("19997", DIRECT_ADD_EVENT, map);
    }

    public static void trackWriteToQuickEvent(int result) {
        Map<String, String> map = new HashMap<>();
        // The result is the int returned by setSharedData in UserInfoWriter.writeUserInfo.
        map.put("result", String.valueOf(result));
        UTTrackerUtil.customAdvance("19997", WRITE_TO_QUICK_EVENT, map);
    }
}
