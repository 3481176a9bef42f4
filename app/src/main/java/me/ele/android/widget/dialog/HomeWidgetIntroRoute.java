/*
 * Handles the home_widget_intro route by asking the launcher to pin a home-screen widget when the
 * system supports it, or otherwise showing a GuideDialog over the current activity. The "from"
 * query parameter picks which widget provider is pinned, and on the other path it is handed to the
 * dialog. Both paths end by logging a direct-add event that records the route request and whether
 * pinning was supported.
 */
package me.ele.android.widget.dialog;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import me.ele.android.widget.AppAssistantWidgetChiHuoDouProvider;
import me.ele.android.widget.AppAssistantWidgetProvider;
import me.ele.android.widget.AppWidgetACouponBusinessProvider;
import me.ele.android.widget.AppWidgetMessageProvider;
import me.ele.android.widget.service.AppWidgetUtils;
import me.ele.android.widget.util.WidgetEventTracker;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://home_widget_intro")
public class HomeWidgetIntroRoute implements Executor2 {

    private static final String TAG = "GuideDialogRoute";

    @Override
    @RequiresApi(api = 26)
    public void execute(RouteRequest routeRequest) throws Exception {
        // Logs the full route URI and the pin support flag at error level, so every call of this
        // route shows up in the app_widget log.
        AppLogger.logError("app_widget", TAG, routeRequest.getUri().toString() + " isEnable " + AppWidgetUtils.isPinWidgetSupported());

        String from = routeRequest.getUri().getQueryParameter("from");

        String type = "";
        // 判断是否支持系统组件直接添加功能
        if (AppWidgetUtils.isPinWidgetSupported()) {
            // Default provider; it stays in place when "from" is missing or matches none of the
            // branches below, because TextUtils.equals returns false for a null argument rather
            // than throwing.
            ComponentName provider = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
            if (TextUtils.equals(from, AppWidgetMessageProvider.class.getName())) {
                provider = new ComponentName(BaseApplication.get(), AppWidgetMessageProvider.class);
            } else if (TextUtils.equals(from, AppAssistantWidgetChiHuoDouProvider.class.getName())) {
                provider = new ComponentName(BaseApplication.get(), AppAssistantWidgetChiHuoDouProvider.class);
                type = "";
            } else if (TextUtils.equals(from, AppAssistantWidgetProvider.class.getName())) {
                provider = new ComponentName(BaseApplication.get(), AppAssistantWidgetProvider.class);
                type = "";
            } else if (TextUtils.equals(from, "widget_extension_brandDay")) {
                provider = new ComponentName(BaseApplication.get(), AppWidgetACouponBusinessProvider.class);
                type = "";
            }
            // Passes no extras and no success callback, so this route gets no signal of whether
            // the user confirmed the pin.
            AppWidgetManager.getInstance(BaseApplication.get()).requestPinAppWidget(provider, null, null);
            GuideDialog.trackCustomClick(Build.MANUFACTURER);
        } else {
            // 不支持直接添加时，弹出引导弹窗
            GuideDialog guideDialog = new GuideDialog(ActivityTracker.getInstance2().getCurrentActivity(), from);
            // Both finish and skip only dismiss the dialog; neither path pins a widget from here.
            guideDialog.setFinishListener(new GuideDialog.GuideFinishListener() {
                @Override
                public void onFinish() {
                    LogUtil2.error(TAG, "onFinish: ");
                    guideDialog.dismiss();
                }

                @Override
                public void onSkip() {
                    LogUtil2.error(TAG, "");
                    guideDialog.dismiss();
                }
            });
            guideDialog.show();
        }
        // Runs after both branches, so the event's addDirect field shows which path was taken.
        WidgetEventTracker.logDirectAddEvent(type, routeRequest.toString(), AppWidgetUtils.isPinWidgetSupported());
    }
}
