/*
 * Configures a small "baohongbao" widget on top of BaseAppWidgetProvider by returning fixed values
 * only. It uses the small hongbao layout, layout type 4, widget key "daily_helper" and name
 * "baohongbao". Its update and data-binding hooks are empty and it never selects the alternate
 * layout, so what it shows comes from the layout resource and the base class.
 */
package me.ele.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.widget.RemoteViews;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse.ResponseResult.WeatherData;

public class AppAssistantWidgetBaoHongBaoProvider extends BaseAppWidgetProvider {
    private static final String TAG = "WidgetBaoHongBaoProvider";

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_layout_assistant_small_hongbao;
    }

    @Override
    protected Class getWidgetClass() {
        return AppAssistantWidgetBaoHongBaoProvider.class;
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

    /**
     * The same "daily_helper" key is returned by the chihuodou and message widgets; only the name
     * tells them apart.
     */
    @Override
    protected String getWidgetKey() {
        return "daily_helper";
    }

    @Override
    protected String getWidgetName() {
        return "baohongbao";
    }
}
