/*
 * Configures a small message widget on BaseAppWidgetProvider with fixed values: the small message
 * layout, layout type 4, key "daily_helper" and name "messageCenter". Its update and binding hooks
 * are empty and the alternate layout is never used. The name matches the "messageCenter" template
 * type that AppAssistantWidgetProvider switches on.
 */
package me.ele.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.widget.RemoteViews;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse.ResponseResult.WeatherData;

public class AppWidgetMessageProvider extends BaseAppWidgetProvider {

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_layout_small_message;
    }

    @Override
    protected Class getWidgetClass() {
        return AppWidgetMessageProvider.class;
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
        return "messageCenter";
    }

}
