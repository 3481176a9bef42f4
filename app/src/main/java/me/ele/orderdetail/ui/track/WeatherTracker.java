/*
 * Feeds messages from the weather module into order-detail logging and analytics, tagged with an
 * order id and weather name fixed at construction. report only writes a log line; reportWithValue
 * also sends a weather exposure event; reportEvent forwards to the order-detail custom record.
 */
package me.ele.orderdetail.ui.track;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.orderdetail.track.OrderDetailTrackUtils;
import me.ele.weather.track.EventReporter;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WeatherTracker implements EventReporter {

    /**
     * Sent as "order_id" with each exposure event.
     */
    final String orderId;

    final String weatherName;

    public WeatherTracker(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }

    @Override
    public void report(String message) {
        LogUtil2.logContent("Weather", "log", Log.INFO, message);
    }

    @Override
    public void reportWithValue(String message, String extra) {
        // A null or empty message produces neither the log line nor the exposure event.
        if (!TextUtils.isEmpty(message)) {
            LogUtil2.logContent("Weather", "show", Log.INFO, message);
            Map<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("weathername", weatherName);
            UTTrackerUtil.trackExpo("Exposure_weather", map, new UTTrackerUtil.SpmSource() {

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
    public void reportEvent(String event, HashMap<String, Number> metrics, HashMap<String, String> dimensions, HashMap<String, Object> extras, String detail, boolean flag) {
        // Every event is forwarded at LogLevel2.Error, whatever it contains.
        OrderDetailTrackUtils.sendCustomRecord(event, metrics, dimensions, extras, detail, flag, LogLevel2.Error);
    }

    @Override
    public void putProperty(String message, String extra) {

    }
}
