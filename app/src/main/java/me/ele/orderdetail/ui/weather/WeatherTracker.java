/*
 * Receives the weather feature's Tracker2 callbacks on the order detail screen and forwards them
 * to the app's logging and tracking utilities. Plain events are only logged. Page views are logged
 * and also raise an exposure event tagged with the order id and weather name fixed at
 * construction. Metrics pass straight to OrderDetailTracker, and value events are dropped.
 */
package me.ele.orderdetail.ui.weather;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.orderdetail.util.OrderDetailTracker;
import me.ele.weather.track.Tracker2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeatherTracker implements Tracker2 {
    /**
     * Set once and attached to every exposure event; a null value goes into the HashMap as is.
     */
    final String orderId;
    final String weatherName;

    public WeatherTracker(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }

    @Override
    public void trackEvent(String s) {

        LogFacade.logText("Weather", "log", 4, s);
    }

    @Override
    public void trackPage(String pageId, String pageSpm) {
        // A null or empty page id suppresses both the log line and the exposure; pageSpm is never
        // read.
        if (!TextUtils.isEmpty(pageId)) {
            LogFacade.logText("Weather", "show", 4, pageId);
            Map<String, String> trackArgs = new HashMap<>();
            trackArgs.put("order_id", orderId);
            trackArgs.put("weathername", weatherName);
            // The SPM c and d parts are fixed as weather and 1, whatever page was shown.
            UTTrackerUtil.trackExpo("Exposure_weather", trackArgs, new UTTrackerUtil.SpmProvider() {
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

    @Override
    public void trackMetrics(String s, HashMap<String, Number> doubleArgs, HashMap<String, String> stringArgs, HashMap<String, Object> objectArgs, String pageId, boolean needForward) {
        // Every metric is sent at LogLevel2.Error, whatever its content.
        OrderDetailTracker.sendCustom(s, doubleArgs, stringArgs, objectArgs, pageId, needForward,LogLevel2.Error);
    }

    @Override
    public void trackEventValue(String s, String s1) {
    }
}
