/*
 * Adapts the weather module's Tracker2 callbacks to the app's logging and analytics for one order.
 * trackEvent writes its text to LogFacade under the "Weather" tag. trackPage, given a non-empty s,
 * logs it and sends an "Exposure_weather" exposure built from the order id and weather name fixed
 * at construction. The two fields are final, so each instance reports for a single order and
 * weather name.
 */
package me.ele.newretail.order.ui.detail.track;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.weather.track.Tracker2;

public class WeatherTracker implements Tracker2 {

    // Instant-run patch hook
    private static transient IpChange $ipChange;

    /**
     * Package-private and final; both fields go into the exposure map as given. HashMap accepts
     * null values, so a null here is sent rather than rejected.
     */
    final String orderId;
    final String weatherName;

    static {
        ReportUtil.addClassCallTime(-331637404);
        ReportUtil.addClassCallTime(-1705064075);
    }

    public WeatherTracker(String orderId, String weatherName) {
        this.orderId = orderId;
        this.weatherName = weatherName;
    }

    @Override
    public void trackEvent(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15641")) {
            change.ipc$dispatch("15641", new Object[]{this, s});
            return;
        }
        // The text goes to the log at INFO level with sub-tag "log", and no analytics event is
        // sent.
        LogFacade.logText("Weather", "log", Log.INFO, s);
    }

    @Override
    public void trackPage(String s, String s1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15657")) {
            change.ipc$dispatch("15657", new Object[]{this, s, s1});
            return;
        }
        // A null or empty s skips both the log line and the exposure. s1 is never read here.
        if (!TextUtils.isEmpty(s)) {
            LogFacade.logText("Weather", "show", Log.INFO, s);

            // A fresh map per call, so events do not share or mutate each other's parameters.
            Map<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("weathername", weatherName);

            // The exposure uses the same SpmProvider contract as DetailTracker, but the spm parts
            // are fixed here rather than supplied by the caller.
            UTTrackerUtil.trackExpo("Exposure_weather", map, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-875964175);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "15602")) {
                        return (String) change1.ipc$dispatch("15602", new Object[]{this});
                    }
                    // Constant spm c value, so every weather exposure lands under the same slot
                    // regardless of order.
                    return "weather";
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "15609")) {
                        return (String) change1.ipc$dispatch("15609", new Object[]{this});
                    }
                    // Constant spm d value, paired with "weather" above.
                    return "1";
                }
            });
        }
    }

    @Override
    public void trackEventValue(String s, String s1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15654")) {
            change.ipc$dispatch("15654", new Object[]{this, s, s1});
        }
    }

    @Override
    public void trackMetrics(String s, HashMap<String, Number> hashMap, HashMap<String, String> hashMap1, HashMap<String, Object> hashMap2, String s1, boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15647")) {
            change.ipc$dispatch("15647", new Object[]{this, s, hashMap, hashMap1, hashMap2, s1, b});
        }
    }
}
