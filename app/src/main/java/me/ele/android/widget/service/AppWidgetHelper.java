/*
 * Decides whether the app should ask the launcher to pin one of its three home-screen widgets.
 * shouldRequestPinWidget first checks platform and device support through isPinWidgetSupported,
 * then calls hasNoWidgetInstance, which maps a key string to its provider class and asks
 * AppWidgetManager whether any instance of that widget is already placed. The three key constants
 * are the only values hasNoWidgetInstance recognises.
 */
package me.ele.android.widget.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.base.BaseApplication;

public class AppWidgetHelper {
    public static final String KEY_MESSAGE = "widget_message";
    public static final String KEY_ASSISTANT = "widget_assistant";
    public static final String KEY_CHIHUODOU = "widget_chihuodou";

    /**
     * Returns false below API 26, where pin requests were added, and for the three listed brands
     * whatever the manager reports; only the remaining devices defer to
     * isRequestPinAppWidgetSupported.
     */
    public static boolean isPinWidgetSupported() {
        // API 26 版本之下, 不论哪个设备
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        // API 26 Xiaomi，Redmi，vivo 排除
        if (TextUtils.equals(Build.BRAND, "Xiaomi") || TextUtils.equals(Build.BRAND, "Redmi") || TextUtils.equals(Build.BRAND, "vivo")) {
            return false;
        }
        // API 26 其他设备, 正常获取
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        return appWidgetManager.isRequestPinAppWidgetSupported();
    }

    /**
     * Both conditions must hold: on an API 26+ device of another brand with pin support and no
     * message widget placed, KEY_MESSAGE yields true.
     */
    public static boolean shouldRequestPinWidget(String key){
        if (!isPinWidgetSupported()){
           return false;
        }
        return hasNoWidgetInstance(key);
    }
    /**
     * A null manager, or a key matching none of the three constants (including null), falls
     * through to true, so it reads as having no instance.
     */
    public static boolean hasNoWidgetInstance(String key) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        if (appWidgetManager != null) {
            if (TextUtils.equals(KEY_MESSAGE,key)) {
                // An empty id array for the provider means no widget of that kind is currently
                // placed.
                return appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class)).length == 0;
            }
            if (TextUtils.equals(KEY_ASSISTANT,key)) {
                return appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class)).length == 0;
            }
            if (TextUtils.equals(KEY_CHIHUODOU,key)) {
                return appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class)).length == 0;
            }
        }
        return true;
    }
}
