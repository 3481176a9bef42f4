/*
 * Reports weather view events for a single order, tagging them with the order id and weather name
 * fixed at construction. report only writes a log line. reportWithValue logs the message and also
 * sends an Exposure_weather event through UTTrackerUtil with constant spm values. Every method
 * first offers the call to the $ipChange hook.
 */
package me.ele.newretail.order.ui.detail.tracking;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.weather.track.EventReporter;

/**
 * EventReporter for the weather view of one order. Only report and reportWithValue do work. reportEvent and putProperty
 * do nothing unless a patch claims them.
 */
public class WeatherTrackerImpl implements EventReporter {
    /**
     * When a patch sets this hook and claims a method's key, that method forwards its arguments,
     * including this, to the patch.
     */
    private static transient IpChange $ipChange;
    /**
     * Both fields are stored as given, without checks. They are read only when reportWithValue
     * sends its exposure event.
     */
    final String orderId;
    final String weatherName;

    public WeatherTrackerImpl(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }

    @Override // me.ele.weather.track.EventReporter
    public void reportEvent(String name, HashMap<String, Number> measures, HashMap<String, String> dimensions, HashMap<String, Object> extras, String label, boolean flag) {
        IpChange change = $ipChange;
        // If no patch claims the key, the method ends here and ignores all of its arguments.
        if (AndroidInstantRuntime.support(change, "8812")) {
            change.ipc$dispatch("8812", new Object[]{this, name, measures, dimensions, extras, label, flag});
        }
    }

    @Override // me.ele.weather.track.EventReporter
    public void report(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8808")) {
            change.ipc$dispatch("8808", new Object[]{this, message});
            return;
        }
        // Logs under tag Weather with kind log and a fixed level argument of 4. No event is sent.
        LogUtil2.logContent("Weather", "log", 4, message);
    }

    @Override // me.ele.weather.track.EventReporter
    public void reportWithValue(String message, String extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8819")) {
            change.ipc$dispatch("8819", new Object[]{this, message, extra});
            return;
        }
        // A null or empty message skips both the log line and the exposure event.
        if (!TextUtils.isEmpty(message)) {
            LogUtil2.logContent("Weather", "show", 4, message);
            Map<String, String> hashMap = new HashMap<>();
            // The map holds only these two keys. It uses none of OrderTrackUtil's common keys such
            // as is_nr or restaurant_id.
            hashMap.put("order_id", this.orderId);
            hashMap.put("weathername", this.weatherName);
            UTTrackerUtil.trackExpo("Exposure_weather", hashMap, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8793")) {
                        return (String) change.ipc$dispatch("8793", new Object[]{this});
                    }
                    // The spm values are constants, spmc "weather" and spmd "1", so every weather
                    // exposure shares them whatever the message.
                    return "1";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "8785")) {
                        return (String) change.ipc$dispatch("8785", new Object[]{this});
                    }
                    return "weather";
                }
            });
        }
    }

    @Override // me.ele.weather.track.EventReporter
    public void putProperty(String name, String value) {
        IpChange change = $ipChange;
        // Like reportEvent, this does nothing unless a patch claims the key.
        if (AndroidInstantRuntime.support(change, "8818")) {
            change.ipc$dispatch("8818", new Object[]{this, name, value});
        }
    }
}
