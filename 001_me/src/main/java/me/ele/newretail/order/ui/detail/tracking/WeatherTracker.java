/*
 * Implements TrackProvider so a weather component can report back to the order detail screen. It
 * keeps the order id and weather name given at construction and attaches them to an exposure event
 * whenever a non-empty show type arrives. onEvent and onStat ignore their input, while log and
 * onShow write to LogFacade under the "Weather" tag.
 */
package me.ele.newretail.order.ui.detail.tracking;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.weather.report.TrackProvider;

public class WeatherTracker implements TrackProvider {

    /**
     * Both values are fixed in the constructor and sent with every exposure from onShow.
     */
    final String orderId;
    final String weatherName;

    public WeatherTracker(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }

    @Override
    public void onEvent(String event, String detail) {

    }

    @Override
    public void onStat(String name, HashMap<String, Number> measures, HashMap<String, String> dimensions, HashMap<String, Object> extras, String tag, boolean flag) {

    }

    @Override
    public void log(String logType) {
        // The log type is passed on as the message, using the same tag and level as the show log
        // in onShow.
        LogFacade.log("Weather", "log", 4, logType);
    }

    @Override
    public void onShow(String showType, String showAction) {
        // A null or empty showType skips both the log and the exposure, and showAction is never
        // read.
        if (!TextUtils.isEmpty(showType)) {
            LogFacade.log("Weather", "show", 4, showType);

            HashMap<String, String> param = new HashMap<>();
            param.put("order_id", orderId);
            param.put("weathername", weatherName);

            // The page name and spm values are fixed here, whatever the show type or action was.
            UTTrackerUtil.trackExpo("Exposure_weather", param, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "weather";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }
}
