/*
 * Refreshes the app's home-screen widgets whenever the app goes to the background, and reports
 * once per process which widget providers are installed. Construction posts a task to the main
 * thread that calls trackWidgetInstallStatusOnce with the application instance. A static
 * AtomicBoolean makes every later call, from this or any other instance, return at once.
 * onApplicationBroughtToBackground asks AppWidgetManager for the placed ids of four provider
 * classes. For each provider with at least one id, it passes the ids to sendWidgetUpdateBroadcast,
 * which sends an update broadcast addressed to that provider alone.
 */
package me.ele.android.widget.service;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.widget.AppAssistantWidgetBaoHongBaoProvider;
import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetACouponBusinessProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.android.widget.data.WidgetActivityReporter;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class AppWidgetLifecycleCallbacks extends BaseApplication.ApplicationLifecycleAdapter {
    private static final String MODULE_NAME = "AppWidget";

    private static final String LOG_TAG = "AppWidgetLifecycleCallb";

    // 确保同一进程生命周期内只上报一次小部件安装与否的状态
    private static final AtomicBoolean installTracked = new AtomicBoolean(false);

    public AppWidgetLifecycleCallbacks() {
        // Failures while creating the Handler or posting are swallowed, so construction itself
        // never throws; failures inside the posted task are logged instead.
        try {
            // 在主线程 post 执行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the application instance is null, tracking is skipped for this run,
                        // and because the flag is never reached, a later direct call can still
                        // report.
                        BaseApplication app = BaseApplication.get();
                        if (null != app) {
                            trackWidgetInstallStatusOnce(app);
                        }
                    } catch (Throwable t) {
                        AppLogger.logWarn(MODULE_NAME, LOG_TAG, true,
                            "init trackWidgetInstallStatusOnce error: " + t.getMessage());
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        super.onApplicationBroughtToBackground(activity);
        // Each provider is looked up separately, and getAppWidgetIds returns an empty array for a
        // provider with nothing placed. The length checks then skip that provider without sending
        // a broadcast or logging.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
        ComponentName assistantWidget = new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class);
        int[] assistantWidgetIds = appWidgetManager.getAppWidgetIds(assistantWidget);
        if(assistantWidgetIds.length > 0){
            sendWidgetUpdateBroadcast(assistantWidgetIds, assistantWidget);
            AppLogger.logInfo(MODULE_NAME, LOG_TAG, true, "updateWidget appWidgetId count: " + assistantWidgetIds.length);
        }
        ComponentName chihuodouWidget = new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class);
        int[] chihuodouWidgetIds = appWidgetManager.getAppWidgetIds(chihuodouWidget);
        if(chihuodouWidgetIds.length > 0){
            sendWidgetUpdateBroadcast(chihuodouWidgetIds, chihuodouWidget);
            AppLogger.logInfo(MODULE_NAME, LOG_TAG, true, "updateWidget chihuodouId count: " + chihuodouWidgetIds.length);
        }
        ComponentName messageWidget = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
        int[] messageWidgetIds = appWidgetManager.getAppWidgetIds(messageWidget);
        if(messageWidgetIds.length > 0){
            sendWidgetUpdateBroadcast(messageWidgetIds, messageWidget);
            AppLogger.logInfo(MODULE_NAME, LOG_TAG, true, "updateWidget messageId count: " + messageWidgetIds.length);
        }
        ComponentName aCouponWidget = new ComponentName(BaseApplication.get(), AppWidgetACouponBusinessProvider.class);
        int[] aCouponWidgetIds = appWidgetManager.getAppWidgetIds(aCouponWidget);
        if(aCouponWidgetIds.length > 0){
            sendWidgetUpdateBroadcast(aCouponWidgetIds, aCouponWidget);
            AppLogger.logInfo(MODULE_NAME, LOG_TAG, true, "updateWidget aCouponId count: " + aCouponWidgetIds.length);
        }
    }

    /**
     * setComponent makes the broadcast explicit, so the ids reach only the given provider. For
     * example, ids {12, 15} for the message widget are delivered only to AppWidgetMessageProvider,
     * together with the standard update action and ids extra.
     */
    private void sendWidgetUpdateBroadcast(int[] widgetIds, ComponentName widgetProvider){
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setComponent(widgetProvider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        BaseApplication.get().sendBroadcast(intent);
    }

    /**
     * 追踪小部件安装状态（仅在进程生命周期内执行一次）
     */
    public static void trackWidgetInstallStatusOnce(Context context) {
        // A null context returns before the flag is touched, so a later call with a real context
        // can still report.
        if (context == null) {
            return;
        }
        // 仅执行一次
        if (!installTracked.compareAndSet(false, true)) {
            return;
        }
        try {
            // Keys are the names reported for each provider. The map covers five providers,
            // including AppAssistantWidgetBaoHongBaoProvider, which the background refresh above
            // does not update.
            Map widgetProviders = new HashMap<>();
            widgetProviders.put("widget_extension_ElemeActivityWidget", AppAssistantWidgetChiHuoDouProvider.class);
            widgetProviders.put("widget_extension_baohongbaoActivity", AppAssistantWidgetBaoHongBaoProvider.class);
            widgetProviders.put("widget_extension_ElemeAssistant", AppAssistantWidgetProvider.class);
            widgetProviders.put("widget_extension_message_center", AppWidgetMessageProvider.class);
            widgetProviders.put("widget_extension_brandDay", AppWidgetACouponBusinessProvider.class);

            WidgetActivityReporter.reportWidgets(context, widgetProviders);
        } catch (Throwable t) {
            AppLogger.logWarn(MODULE_NAME, LOG_TAG, true,
                "trackWidgetInstallStatusOnce error: " + t.getMessage());
        }
    }
}
