package me.ele.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.widget.RemoteViews;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse.ResponseResult.WeatherData;

/**
 * The brand-day coupon widget ("widget_extension_brandDay"), a small widget in the message
 * layout. A page that asked to add it through showWidgetIntroAndCheck leaves its callback here,
 * and learns {"install": true} once the widget is placed.
 */
public class AppWidgetACouponBusinessProvider extends BaseAppWidgetProvider {

    private static WVCallBackContext pendingCallback;

    public static synchronized void setWVCallBack(WVCallBackContext callback) {
        pendingCallback = callback;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        WVCallBackContext callback;
        synchronized (AppWidgetACouponBusinessProvider.class) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback != null) {
            WVResult result = new WVResult();
            result.addData("install", true);
            result.setSuccess();
            callback.success(result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_layout_small_message;
    }

    @Override
    protected Class getWidgetClass() {
        return AppWidgetACouponBusinessProvider.class;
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
        return "widget_extension_brandDay";
    }

    @Override
    protected String getWidgetName() {
        return "brandDay";
    }
}
