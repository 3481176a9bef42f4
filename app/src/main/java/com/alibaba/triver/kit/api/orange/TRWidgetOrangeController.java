/*
 * Turns remote configuration values into widget feature switches and one number, each a stateless
 * static method. Six methods read the widget_common_config group through the IConfigProxy from
 * RVProxy, while widgetWhiteScreenTime reads RVConfigService instead. Default-on switches turn off
 * only for the exact string "false". The two per-app checks act only when the value parses as a
 * JSON array holding the app id.
 */
package com.alibaba.triver.kit.api.orange;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * TinyApp配置开关类
 */
public class TRWidgetOrangeController {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method
     * returns the ipc$dispatch result instead of running its own logic.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TRWidgetOrangeController";

    /**
     * @param appId
     * @return 是否使用新Widget
     */
    public static boolean enableNewWidget(String appId) {
        if (AndroidInstantRuntime.support($ipChange, "173910")) {
            return ((Boolean) $ipChange.ipc$dispatch("173910", new Object[]{appId})).booleanValue();
        }
        // The comparison is exact and case-sensitive, so a missing value, "False" or "0" all keep
        // the widget enabled.
        String configFlag = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "enable_widgetv2", null);
        if(TextUtils.equals(configFlag, "false")) {
            return false;
        }

        String downGradeAppList = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "widgetv2_downgrade_list", null);
        // This list is an opt-out: a value of ["a1","a2"] with appId "a1" returns false, while
        // "a3" falls through to true. Entries match by equals, so numeric entries never match the
        // string id.
        if (!TextUtils.isEmpty(downGradeAppList)) {
            try {
                JSONArray jsonArray = JSONArray.parseArray(downGradeAppList);
                if (jsonArray != null && jsonArray.contains(appId)) {
                    return false;
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver", "getConfigJSONArray json parse error", e);
            }
        }
        return true;
    }

    /**
     * This check is an opt-in: it is true only when widget_non_scroll_list parses as a JSON array
     * holding appId. A missing, empty or malformed value yields false.
     */
    public static boolean enableWidgetNonScroll(String appId){
        if(AndroidInstantRuntime.support($ipChange, "173944")) {
            return ((Boolean)$ipChange.ipc$dispatch("173944", new Object[]{appId})).booleanValue();
        } else {
            String downGradeAppList = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                    "widget_common_config", "widget_non_scroll_list", null);
            if(!TextUtils.isEmpty(downGradeAppList)) {
                try {
                    JSONArray jsonArray = JSONArray.parseArray(downGradeAppList);
                    if(jsonArray != null && jsonArray.contains(appId)) {
                        return true;
                    }
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONArray json parse error", e);
                }

            }
            return false;
        }
    }

    /**
     * @return 是否使用Widget嵌套渲染能力
     */
    public static boolean enableWidgetNestedRender() {
        if (AndroidInstantRuntime.support($ipChange, "173937")) {
            return ((Boolean) $ipChange.ipc$dispatch("173937", new Object[0])).booleanValue();
        }
        // With the default "true", an absent key keeps the feature on. Only exactly "false" turns
        // it off, and the next three methods follow the same rule.
        String configFlag = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "enableWidgetNestedRender", "true");
        return !TextUtils.equals(configFlag, "false");
    }

    public static boolean enableWidgetInitPostThread() {
        if (AndroidInstantRuntime.support($ipChange, "173930")) {
            return ((Boolean) $ipChange.ipc$dispatch("173930", new Object[0])).booleanValue();
        }
        String configFlag = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "enableWidgetInitPostThread", "true");
        return !TextUtils.equals(configFlag, "false");
    }

    public static boolean enableWidgetAppInfoPreload() {
        if (AndroidInstantRuntime.support($ipChange, "173921")) {
            return ((Boolean) $ipChange.ipc$dispatch("173921", new Object[0])).booleanValue();
        }
        String configFlag = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "enableWidgetAppInfoPreload", "true");
        return !TextUtils.equals(configFlag, "false");
    }

    /**
     * True means the old preload is disabled, which stays the default unless the value is exactly
     * "false".
     */
    public static boolean disableWidgetOldAppxPreload() {
        if (AndroidInstantRuntime.support($ipChange, "173903")) {
            return ((Boolean) $ipChange.ipc$dispatch("173903", new Object[0])).booleanValue();
        }
        String configFlag = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName(
                "widget_common_config", "disableWidgetOldAppxPreload", "true");
        return !TextUtils.equals(configFlag, "false");
    }

    public static int widgetWhiteScreenTime() {
        final String key = "widgetWhiteScreenTime";
        // This value is returned when parsing fails: for example, "6s" throws
        // NumberFormatException, is logged as a warning, and 6000 comes back.
        int time = 6000;
        if (AndroidInstantRuntime.support($ipChange, "173963")) {
            return ((Integer) $ipChange.ipc$dispatch("173963", new Object[0])).intValue();
        } else {
            try {
                String timeString = RVProxy.get(RVConfigService.class).getConfig(key, "6000");
                // Logs the raw value at error level on every call.
                RVLogger.e("Triver " + key + ": ", timeString);
                time = Integer.parseInt(timeString);
            } catch (Throwable tr) {
                RVLogger.w(Log.getStackTraceString(tr));
            }
            return time;
        }
    }
}
