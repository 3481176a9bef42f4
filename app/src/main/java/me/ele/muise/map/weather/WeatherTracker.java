/*
 * Routes weather reporting callbacks to the log and to exposure tracking. Non-empty values passed
 * to reportWithValue are also sent as an "Exposure_weather" event carrying the order id and
 * weather name fixed at construction. putProperty and reportEvent do nothing.
 */
package me.ele.muise.map.weather;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.weather.track.EventReporter;

public class WeatherTracker implements EventReporter {

    /**
     * Set once in the constructor and attached to every exposure event this instance sends.
     */
    final String orderId;
    final String weatherName;

    public WeatherTracker(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }


    @Override
    public void report(String s) {
        LogUtil2.logContent("Weather", "log", Log.INFO, s);
    }

    @Override
    public void reportWithValue(String s, String s1) {
        // A null or empty s skips both the log and the exposure; s1 is never read.
        if (!TextUtils.isEmpty(s)) {
            LogUtil2.logContent("Weather", "show", Log.INFO, s);
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("weathername", weatherName);
            UTTrackerUtil.trackExpo("Exposure_weather", params, new UTSpmSource());
        }
    }

    @Override
    public void putProperty(String s, String s1) {
    }

    @Override
    public void reportEvent(String s, HashMap<String, Number> hashMap, HashMap<String, String> hashMap1,
                            HashMap<String, Object> hashMap2, String s1, boolean b) {

    }

    /**
     * Gives each exposure the fixed spm c and d parts "weather" and "1".
     */
    static class UTSpmSource implements UTTrackerUtil.SpmSource {

        @Override
        public String getSpmc() {
            return "weather";
        }

        @Override
        public String getSpmd() {
            return "1";
        }
    }
}
