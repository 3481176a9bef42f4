/*
 * Refreshes the app's home-screen widgets each time the application moves to the background. For
 * each of three provider classes it fetches the bound widget ids from AppWidgetManager, sends that
 * provider an explicit update broadcast when at least one id exists, and logs every id. Providers
 * with no placed widgets get no broadcast at all. The three blocks run independently, so adding a
 * widget kind means adding another block of the same shape.
 */
package me.ele.android.widget.service;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.taobao.tao.log.TLog;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.base.BaseApplication;

public class AppWidgetLifecycleCallback extends BaseApplication.ApplicationLifecycleAdapter {
    private static final String TAG = "AppWidgetLifecycleCallb";

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        super.onApplicationBroughtToBackground(activity);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        int[] appAssitantIds = appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class));
        // Skipping an empty array avoids sending an update broadcast that carries no widget ids.
        if (appAssitantIds.length > 0) {
            broadcastUpdate(appAssitantIds, new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class));
        }
        // Logs one line per placed widget; nothing is logged when the array is empty.
        for (int widgetId : appAssitantIds) {
            TLog.loge("app_widget", TAG, "updateWidget appWidgetId ids " + widgetId);
        }

        int[] appAssitantChihuodouIds = appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class));
        if (appAssitantChihuodouIds.length > 0) {
            broadcastUpdate(appAssitantChihuodouIds, new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class));
        }
        for (int widgetId : appAssitantChihuodouIds) {
            TLog.loge("app_widget", TAG, "updateWidget chihuodouId ids " + widgetId);
        }

        int[] appMessageIds = appWidgetManager.getAppWidgetIds(new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class));
        if (appMessageIds.length > 0) {
            broadcastUpdate(appMessageIds, new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class));
        }
        for (int widgetId : appMessageIds) {
            TLog.loge("app_widget", TAG, "updateWidget messageId ids " + widgetId);
        }
    }

    /**
     * Setting the component makes the broadcast explicit, so only the given provider receives it,
     * and the ids travel under EXTRA_APPWIDGET_IDS, which is where a receiver of
     * ACTION_APPWIDGET_UPDATE reads the widgets to refresh.
     */
    private void broadcastUpdate(int[] ids, ComponentName provider) {
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.setComponent(provider);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        BaseApplication.get().sendBroadcast(updateIntent);
    }
}
