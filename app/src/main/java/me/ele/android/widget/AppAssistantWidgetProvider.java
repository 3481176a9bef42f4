/*
 * Drives the larger "eleme_helper" assistant widget, layout type 8, and fills it from WeatherData.
 * bindLayoutData shows either weather details or error placeholders, depending on whether a city
 * name and background image are present. bindExtraData stores the first event's business type in
 * shared preferences under TAG; getWidgetName reads that value back, so the widget's name follows
 * the most recent successful bind. bindExtraData also switches sub-layouts on the template type,
 * and isAlternateLayout picks the alternate layout for "baohongbao". updateLayout makes the
 * weather area open the app home deep link.
 */
package me.ele.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import me.ele.R;
import me.ele.android.widget.model.WeatherResponse.ResponseResult.WeatherData;
import me.ele.base.AppLogger;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SharedPreferencesUtils2;

public class AppAssistantWidgetProvider extends BaseAppWidgetProvider {
    public static final String TAG = "AssistantWidgetProvider";
    private static final String MODULE_NAME = "AppWidget";
    /**
     * Holds the last business type read by bindExtraData; it keeps its previous value when that
     * read fails.
     */
    private String firstItemText = "";

    @Override
    protected void bindLayoutData(RemoteViews layout, WeatherData weather, AppWidgetManager appWidgetManager) {
        // If either the city name or the background URL is empty, the error state is shown: error
        // icons appear, city, location icon and date are hidden, and the temperature view stays
        // visible.
        if (TextUtils.isEmpty(weather.getBaseContent().getCityName()) || TextUtils.isEmpty(weather.getBaseContent().getWeatherBackground())) {
            layout.setViewVisibility(R.id.tv_temperature, View.VISIBLE);
            // INVISIBLE rather than GONE keeps these views' space, so the layout does not shift
            // between the error and normal states.
            layout.setViewVisibility(R.id.tv_date, View.INVISIBLE);
            layout.setViewVisibility(R.id.iv_error_location, View.VISIBLE);
            layout.setViewVisibility(R.id.iv_error_weather, View.VISIBLE);
            layout.setViewVisibility(R.id.tv_city, View.INVISIBLE);
            layout.setViewVisibility(R.id.location_icon, View.INVISIBLE);
        } else {
            WeatherData.BaseContent baseContent = weather.getBaseContent();
            if (baseContent == null) {
                AppLogger.logInfo(MODULE_NAME, TAG, true, "updateWeather baseContentDTO is null");
                return;
            }
            AppLogger.logInfo(MODULE_NAME, TAG, true, "updateWidgetData: " + baseContent.getCityName()
                    + ", temperature: " + baseContent.getAirTemperature()
                    + ", length: " + baseContent.getAirTemperature().length());
            setTextIfNotEmpty(layout, R.id.tv_city, baseContent.getCityName());
            layout.setViewVisibility(R.id.tv_city, View.VISIBLE);
            layout.setViewVisibility(R.id.location_icon, View.VISIBLE);
            setTextIfNotEmpty(layout, R.id.tv_temperature, baseContent.getAirTemperature());
            // The temperature string's length decides the weather label: length 3 or more removes
            // tv_weather with GONE, while length 2 or less shows it with the weather text.
            if (baseContent.getAirTemperature().length() > 2) {
                layout.setViewVisibility(R.id.tv_weather, View.GONE);
            } else {
                layout.setViewVisibility(R.id.tv_weather, View.VISIBLE);
                setTextIfNotEmpty(layout, R.id.tv_weather, baseContent.getWeather());
            }
            layout.setViewVisibility(R.id.iv_error_weather, View.INVISIBLE);
            layout.setViewVisibility(R.id.iv_error_location, View.INVISIBLE);
            setTextIfNotEmpty(layout, R.id.tv_date, formatDate(baseContent.getDate()));
            layout.setViewVisibility(R.id.tv_date, View.VISIBLE);
            // Loads the weather background into iv_weather, passing 20dp converted to pixels for
            // the rounded image.
            loadRoundedImage(baseContent.getWeatherBackground(), R.id.iv_weather, true, layout, ScreenUtil2.dp2px(20.0F), appWidgetManager);
        }
    }

    @Override
    protected void updateLayout(AppWidgetManager appWidgetManager, RemoteViews widgetLayout) {
        bindJumpIntent(widgetLayout, R.id.rl_weather_layout, "eleme://home");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_layout_assistant_activities;
    }

    /**
     * Adds nothing to the base behaviour; only delegates.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    protected void bindExtraData(RemoteViews layout, WeatherData weather) {
        try {
            // A null chain or an empty event list throws here. The exception is caught and
            // printed, so the stored business type is left unchanged and binding continues.
            firstItemText = weather.getEventContentList().getEventContent().get(0).getBusinessType();
            // Saved under the TAG key, the same key getWidgetName reads.
            SharedPreferencesUtils2.putString(TAG, firstItemText, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each template branch sets only some of the sub-layouts, and any view it skips keeps its
        // earlier visibility. For example, "baohongbao" leaves rl_event_background and
        // food_recommend_layout as they were. An unrecognised template type changes no visibility
        // at all.
        if (TextUtils.equals(weather.getTemplateType(), "chihuodou")) {
            layout.setViewVisibility(R.id.ll_chihuodou_style_layout, View.VISIBLE);
            layout.setViewVisibility(R.id.rl_event_background, View.VISIBLE);
            layout.setViewVisibility(R.id.ll_baohongbao_style_layout, View.GONE);
            layout.setViewVisibility(R.id.food_recommend_layout, View.GONE);
            layout.setViewVisibility(R.id.rl_message_layout, View.GONE);
        } else if (TextUtils.equals(weather.getTemplateType(), "baohongbao")) {
            layout.setViewVisibility(R.id.ll_baohongbao_style_layout, View.VISIBLE);
            layout.setViewVisibility(R.id.ll_chihuodou_style_layout, View.GONE);
            layout.setViewVisibility(R.id.rl_message_layout, View.GONE);
        } else if (TextUtils.equals(weather.getTemplateType(), "foodRecommend")) {
            layout.setViewVisibility(R.id.rl_event_background, View.GONE);
            layout.setViewVisibility(R.id.rl_message_layout, View.GONE);
            layout.setViewVisibility(R.id.ll_chihuodou_style_layout, View.VISIBLE);
            layout.setViewVisibility(R.id.food_recommend_layout, View.VISIBLE);
        } else if (TextUtils.equals(weather.getTemplateType(), "messageCenter")) {
            layout.setViewVisibility(R.id.food_recommend_layout, View.GONE);
            layout.setViewVisibility(R.id.rl_event_background, View.GONE);
            layout.setViewVisibility(R.id.rl_message_layout, View.VISIBLE);
        }
    }

    @Override
    protected boolean isAlternateLayout(WeatherData weather) {
        // Matches the "baohongbao" branch of bindExtraData, so that template also switches to the
        // alternate layout.
        return TextUtils.equals(weather.getTemplateType(), "baohongbao");
    }

    @Override
    protected String getWidgetName() {
        // Returns the business type last stored by bindExtraData, not a fixed name as the sibling
        // widgets do.
        return SharedPreferencesUtils2.getString(TAG, context);
    }

    @Override
    protected Class getWidgetClass() {
        return AppAssistantWidgetProvider.class;
    }

    @Override
    protected int getLayoutType() {
        return 8;
    }

    @Override
    protected AppWidgetProvider getWidgetProvider() {
        return this;
    }

    @Override
    protected String getWidgetKey() {
        return "eleme_helper";
    }
}
