/*
 * Decides whether the device can pin a widget to the home screen by applying checks in order: API
 * level at least 25, an AppWidgetManager instance, the system's isRequestPinAppWidgetSupported on
 * API 26 and up, and a per-brand minimum API level. Any failed check or thrown exception yields
 * false.
 */
package me.ele.android.widget.util;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class WidgetPinHelper {

    private static final String TAG = "WidgetPinHelper";

    // 各品牌支持request pin widget的最低API Level
    private static final Map<String, Integer> BRAND_MIN_API_LEVEL = new HashMap<String, Integer>() {{
        put("", 26);
        // Keys are lowercase brand names matched against Build.BRAND lowercased; a repeated key
        // keeps only the value of its last put.
        put("redmi", 26);     // 小米
        put("samsung", 25);   // 三星
        put("vivo", 26);       // vivo
        put("", 26);
        put("oppo", 26);       // oppo
        put("realme", 26);     // realme
        put("oneplus", 25);   // OnePlus
        put("", 26);
        put("honor", 26);      // 荣耀
        put("", 26);
    }};

    public static boolean isPinWidgetSupported(Context context) {
        try {
            // 首先检查系统API级别
            if (Build.VERSION.SDK_INT < 25) {
                LogUtil2.verbose(TAG, "System API too low: " + Build.VERSION.SDK_INT);
                return false;
            }

            // 检查系统是否支持AppWidgetManager
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) {
                LogUtil2.verbose(TAG, "AppWidgetManager is null");
                return false;
            }

            // 检查系统级别支持
            if (Build.VERSION.SDK_INT >= 26) {
                // This system check runs only from API 26, so on API 25 only the brand table can
                // still reject the device.
                boolean isSystemSupported = appWidgetManager.isRequestPinAppWidgetSupported();
                if (!isSystemSupported) {
                    LogUtil2.verbose(TAG, "System not support request pin widget");
                    return false;
                }
            }

            // 检查品牌特定的最低API要求
            String brand = Build.BRAND.toLowerCase();
            // Brands missing from the table give null and pass. For example, samsung maps to 25,
            // so a Samsung device on API 25 passes, while a Redmi on API 25 fails its minimum of
            // 26.
            Integer minApi = BRAND_MIN_API_LEVEL.get(brand);
            if (minApi != null && Build.VERSION.SDK_INT < minApi) {
                LogUtil2.verbose(TAG, "Brand: " + brand + " requires API: " + minApi + ", current: " + Build.VERSION.SDK_INT);
                return false;
            }

            LogUtil2.verbose(TAG, "Pin widget supported on " + brand + " API " + Build.VERSION.SDK_INT);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Error checking pin widget support", e);
            return false;
        }
    }

}
