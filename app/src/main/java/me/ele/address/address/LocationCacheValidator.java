/*
 * Decides whether a cached location may be reused, checking both its age and how far it lies from
 * a given point. Limits come from the Orange group, with copies kept in Hawk as a fallback, and
 * each decision is logged to AppMonitor. The constructor loads the last fix time and registers a
 * listener that copies new config values into Hawk. updateTimestamp records a new fix, and the
 * check methods read those limits.
 */
package me.ele.address.address;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.StringUtils2;

public class LocationCacheValidator {

    private static final String ORANGE_GROUP = "android_location_sdk";
    private static final String LOCATION_DISTANCE_KEY = "location_distance";
    private static final String VALID_TIME_GAP_KEY = "valid_time_gap";
    /**
     * A value of -1 means no fix time is known, and isCacheValid rejects the cache while the value
     * stays negative.
     */
    private long lastLocationTime = -1;

    LocationCacheValidator() {
        lastLocationTime = Hawk.get("location_time_stamp", Long.valueOf(-1L));
        //默认5分钟
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // The gap is in milliseconds and defaults to 300000 (five minutes). The Hawk copy
                // is what the checks fall back to when the config is not delivered.
                Hawk.put(VALID_TIME_GAP_KEY, StringUtils2.nullToEmpty(OrangeConfig.getInstance().getConfig(ORANGE_GROUP, VALID_TIME_GAP_KEY, "300000")));

                // The distance limit has no default, so an empty value makes isWithinDistance
                // return false.
                Hawk.put(LOCATION_DISTANCE_KEY, StringUtils2.nullToEmpty(OrangeConfig.getInstance().getConfig(ORANGE_GROUP, LOCATION_DISTANCE_KEY, "")));
            }
        }, true);
    }

    /**
     * Returns true only when caching is requested, the address has a deliver address, a fix time
     * exists, and the time since that fix is within the gap. The address must not be null. For
     * example, with a gap of 300000 and a fix 200000 ms ago, the result is true and the duration
     * is logged.
     */
    protected boolean isCacheValid(boolean useCache, HomeAddress address) {

        //check收货地址是否合法
        //地址不合法，不做判断
        if (!useCache || !address.hasDeliverAddress() || lastLocationTime < 0) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("result", "false");
            AppMonitor.Stat.commit("Location", "location_cache_time", dimensionValueSet, null);
            return false;
        }

        //缓存时间判断
        //从Orange配置中取值
        String timeGap = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, VALID_TIME_GAP_KEY, "");
        if (StringUtils2.isEmpty(timeGap)) {
            //如果config未下发，则取交互留下的旧值
            timeGap = Hawk.get(VALID_TIME_GAP_KEY, "");
        }

        if (StringUtils2.isEmpty(timeGap)) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("result", "false");
            AppMonitor.Stat.commit("Location", "location_cache_time", dimensionValueSet, null);
            return false;
        }
        double duration = System.currentTimeMillis() - lastLocationTime;
        try {
            // A non-numeric gap makes Long.valueOf throw, and the catch then returns false without
            // logging a metric.
            boolean timeIsValid = duration <= Long.valueOf(timeGap);

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("result", String.valueOf(timeIsValid));
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("duration", duration);
            AppMonitor.Stat.commit("Location", "location_cache_time", dimensionValueSet, measureValueSet);

            return timeIsValid;
        } catch (Exception e) {
            return false;
        }
    }

    protected void updateTimestamp() {
        lastLocationTime = System.currentTimeMillis();
        // The in-memory time changes at once, but it is persisted only after two seconds. The
        // runnable reads the field when it runs, so a newer update made within that delay is the
        // one that gets saved.
        LooperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Hawk.put("location_time_stamp", lastLocationTime);
            }
        }, 2000L);

    }

    /**
     * The distance is a straight-line measure between the two points, compared against an integer
     * limit. For example, with a limit of 500 and a distance of 320, the result is true with type
     * "0".
     */
    protected boolean isWithinDistance(double fromLat, double fromLng, double toLat, double toLng) {

        String locationDistance = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, LOCATION_DISTANCE_KEY, "");
        if (StringUtils2.isEmpty(locationDistance)) {
            locationDistance = Hawk.get(LOCATION_DISTANCE_KEY, "");
        }

        if (StringUtils2.isEmpty(locationDistance)) {
            return false;
        }
        try {
            int maxDistance = Integer.valueOf(locationDistance);
            float distance = AMapUtils.calculateLineDistance(new LatLng(fromLat, fromLng), new LatLng(toLat, toLng));
            boolean distanceIsValid = distance <= maxDistance;

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("result", String.valueOf(distanceIsValid));
            if (distanceIsValid) {
                dimensionValueSet.setValue("type", "0");
            } else {
                // Type "1" marks a point beyond the limit, and it always pairs with a result of
                // false.
                dimensionValueSet.setValue("type", "1");
            }
            MeasureValueSet valueSet = MeasureValueSet.create();
            valueSet.setValue("distance", distance);
            AppMonitor.Stat.commit("Location", "Location_distance_cache", dimensionValueSet, valueSet);

            return distanceIsValid;
        } catch (Exception e) {
            return false;
        }
    }

}
