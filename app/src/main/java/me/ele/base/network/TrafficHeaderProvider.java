/*
 * Supplies extra request headers through ExtraHeaderProvider: a URL-encoded traffic source, the
 * ServiceStatus status code and, when the enable_city_id config allows it, a city id. One lazily
 * created instance is shared. getHeaders builds a new map on each call and passes it to
 * addCityHeader, which adds to that map in place.
 */
package me.ele.base.network;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.ExtraHeaderProvider;
import me.ele.android.network.log.NetworkLog;
import me.ele.base.support.ServiceStatus;

public class TrafficHeaderProvider implements ExtraHeaderProvider {
    private static transient IpChange $ipChange;
    private static TrafficHeaderProvider instance;

    /**
     * Creates the instance on the first call, without locking. The private constructor makes this
     * the only way to get one.
     */
    public static TrafficHeaderProvider getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "106370")) {
            return (TrafficHeaderProvider) $ipChange.ipc$dispatch("106370", new Object[0]);
        }

        if (instance == null) {
            instance = new TrafficHeaderProvider();
        }

        return instance;
    }

    private TrafficHeaderProvider() {
    }

    @Override
    public Map<String, String> getHeaders() {
        if (AndroidInstantRuntime.support($ipChange, "106378")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("106378", new Object[]{this});
        }

        Map<String, String> headers = new HashMap<>();

        String trafficSrc;
        // URL encoding keeps spaces and symbols out of the raw header value, so "a b&c" becomes
        // "a+b%26c". Any failure, including a null source, is logged and sends an empty value, so
        // the header is never dropped.
        try {
            trafficSrc = URLEncoder.encode(LTrafficUtil.getTrafficSrc(), "UTF-8");
        } catch (Throwable t) {
            NetworkLog.warn("_ltraffic_src", t.getMessage());
            trafficSrc = "";
        }
        headers.put("x-ltraffic-src", trafficSrc);
        headers.put("x-elder-mode", ServiceStatus.getStatusCode());
        addCityHeader(headers);
        return headers;
    }

    /**
     * Writes into the caller's map, so the header ends up in the map that getHeaders returns.
     */
    private void addCityHeader(Map<String, String> headers) {
        if (AndroidInstantRuntime.support($ipChange, "106365")) {
            $ipChange.ipc$dispatch("106365", new Object[]{this, headers});
            return;
        }

        if (NetworkConfigManager.getBooleanConfig("enable_city_id", true)) {
            String cityId = CityHelper.getCityId();
            headers.put("x-secext-city", cityId);
        }
    }
}
