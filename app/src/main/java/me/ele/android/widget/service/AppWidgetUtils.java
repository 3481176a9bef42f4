/*
 * Answers whether the app may ask the launcher to pin one of its widgets. isPinWidgetSupported
 * checks the platform and device, and hasNoWidget checks whether a widget of the given type string
 * is already placed. canRequestPinWidget allows a request only when both pass. The type constants
 * map to four provider classes.
 */
package me.ele.android.widget.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetACouponBusinessProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.base.BaseApplication;

public class AppWidgetUtils {

    public static final String MESSAGE_WIDGET_TYPE = "widget_message";

    public static final String ASSISTANT_WIDGET_TYPE = "widget_assistant";

    public static final String CHIHUODOU_WIDGET_TYPE = "widget_chihuodou";

    public static final String BRAND_DAY_WIDGET_TYPE = "widget_extension_brandDay";

    public static boolean isPinWidgetSupported() {
        // Pin requests exist only from API 26 (Android 8.0), so older devices return false before
        // AppWidgetManager is queried.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return false;
        }
        // Three device brands are excluded by an exact, case-sensitive match on Build.BRAND, even
        // if their launcher reports pin support.
        if(TextUtils.equals(android.os.Build.BRAND, "Xiaomi")||
           TextUtils.equals(android.os.Build.BRAND, "Redmi")||
           TextUtils.equals(android.os.Build.BRAND, "vivo")){
           return false;
        }
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        // On the remaining devices, the answer comes from the current launcher through
        // AppWidgetManager.
        return mAppWidgetManager.isRequestPinAppWidgetSupported();
    }

    /**
     * 可主动添加小部件的范围
     *
     *  1. 是否支持主动添加小部件（Android 8.0+）
     *  2. 添加小部件的本地安装状态
     *
     * @return Boolean
     */
    public static boolean canRequestPinWidget(String type) {
        // Support is checked first, so hasNoWidget's lookups are skipped on unsupported devices.
        // For example, an API 25 device gets false for any type.
        if (!isPinWidgetSupported()) {
            return false;
        }
        return hasNoWidget(type);
    }

    /**
     * 判断是否尚未安装相应小部件
     *
     * @return Boolean
     */
    public static boolean hasNoWidget(String type) {
        // Defaults to true, so an unrecognised or null type, or a null manager, reports no widget
        // installed; on a supported device, canRequestPinWidget then returns true.
        boolean hasNoWidget = true;
        int[] appWidgetIds;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        if (appWidgetManager != null) {
            if (TextUtils.equals(MESSAGE_WIDGET_TYPE, type)) {
                ComponentName widget = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
                // A type counts as installed as soon as one id exists. For example, two placed
                // message widgets give length 2, so the method returns false.
                hasNoWidget = (appWidgetIds.length == 0);
            } else if (TextUtils.equals(ASSISTANT_WIDGET_TYPE, type)) {
                ComponentName widget = new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class);
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
                hasNoWidget = (appWidgetIds.length == 0);
            } else if (TextUtils.equals(CHIHUODOU_WIDGET_TYPE, type)) {
                ComponentName widget = new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class);
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
                hasNoWidget = (appWidgetIds.length == 0);
            } else if(TextUtils.equals(BRAND_DAY_WIDGET_TYPE, type)){
                ComponentName widget = new ComponentName(BaseApplication.get(), AppWidgetACouponBusinessProvider.class);
                appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
                hasNoWidget = (appWidgetIds.length == 0);
            }
        }
        return hasNoWidget;
    }
}
