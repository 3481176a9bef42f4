/*
 * Configures a small "chihuodou" widget on BaseAppWidgetProvider with fixed values: its own
 * layout, layout type 4, key "daily_helper" and name "chihuodou". Its update and binding hooks do
 * nothing and the alternate layout is never chosen. Unlike its sibling widgets, it also logs when
 * it is disabled or deleted. In both cases it calls the base handling first and then writes the
 * log entry.
 */
package me.ele.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse.ResponseResult.WeatherData;
import me.ele.base.log.LogUtil2;

public class AppAssistantWidgetChiHuoDouProvider extends BaseAppWidgetProvider {
    public static final String TAG = "WidgetChiHuoDouProvider";

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_layout_assistant_small_chihuodou;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Written through the error log channel, after the base class has handled the disable.
        LogUtil2.error(TAG, "onDisabled");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Only the first id of the deleted batch is written to the log, even when several widgets
        // are removed together.
        LogUtil2.error(TAG, "onDeleted " + appWidgetIds[0]);
    }

    @Override
    protected Class getWidgetClass() {
        return AppAssistantWidgetChiHuoDouProvider.class;
    }

    @Override
    protected void updateLayout(AppWidgetManager appWidgetManager, RemoteViews widgetLayout) {
    }

    @Override
    protected void bindLayoutData(RemoteViews layout, WeatherData weather, AppWidgetManager appWidgetManager) {

    }

    @Override
    protected boolean isAlternateLayout(WeatherData weather) {
        return false;
    }

    @Override
    protected int getLayoutType() {
        return 4;
    }

    @Override
    protected AppWidgetProvider getWidgetProvider() {
        return this;
    }

    @Override
    protected String getWidgetKey() {
        return "daily_helper";
    }

    @Override
    protected String getWidgetName() {
        return "chihuodou";
    }

}
