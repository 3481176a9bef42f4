package me.ele.android.widget.c;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.android.widget.quickapp.WidgetEventTracker;
import me.ele.android.widget.service.AppWidgetHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

/**
 * The router maps this URI to the class and calls execute with the incoming request.
 */
@RouteAlias(value = "eleme://home_widget_intro")
public class HomeWidgetIntroRoute implements Action3 {

    /**
     * Static hook: when set and the runtime reports support for id "78980", execute hands its
     * arguments to it and returns early.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "GuideDialogRoute";

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void execute(Request2 request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78980")) {
            ipChange.ipc$dispatch("78980", new Object[]{this, request});
            return;
        }

        // Logged at error level on every call, before either branch runs.
        AppLogger.logError("app_widget", LOG_TAG, request.getUri().toString() + " isEnable "
                + AppWidgetHelper.isPinWidgetSupported());

        String clickLabel = "";
        if (AppWidgetHelper.isPinWidgetSupported()) {
            // 原生api支持
            String widgetType = request.getUri().getQueryParameter("from");
            // Default target: a missing or unrecognised "from" value leaves the message provider
            // selected.
            ComponentName componentName = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
            if (TextUtils.equals(widgetType, AppWidgetMessageProvider.class.getName())) {
                componentName = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
            } else if (TextUtils.equals(widgetType, AppAssistantWidgetChiHuoDouProvider.class.getName())) {
                componentName = new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class);
                clickLabel = "";
            } else if (TextUtils.equals(widgetType, AppAssistantWidgetProvider.class.getName())) {
                componentName = new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class);
                clickLabel = "";
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.get());
            // No configuration extras and no success callback are passed, so the outcome of the
            // pin request is not observed here.
            appWidgetManager.requestPinAppWidget(componentName, null, null);
        } else {
            // 不支持
            NaiveToast.makeText(BaseApplication.get(),
                    "", 2500).enqueue();
        }
        // Runs after both branches, so unsupported devices are tracked too.
        WidgetEventTracker.trackDirectAddEvent(clickLabel, request.toString(), AppWidgetHelper.isPinWidgetSupported());
    }
}
