/*
 * Decides whether a previous location may be reused, by its age and by the distance between two
 * points, using thresholds from remote config. Both checks read the live config first and fall
 * back to a copy in Hawk that the listener registered in the constructor refreshes on each
 * namespace update. updateTimeStamp marks a new location. isCacheValid compares the elapsed time
 * with the configured gap, and isWithinDistance compares straight-line distance with the
 * configured radius. Most outcomes are reported to AppMonitor under the Location module.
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

import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.StringUtils2;

public class LocationCache {

    private static final String ORANGE_NAMESPACE = "android_location_sdk";
    private static final String KEY_LOCATION_DISTANCE = "location_distance";
    private static final String KEY_VALID_TIME_GAP = "valid_time_gap";

    /**
     * Epoch milliseconds of the last location; -1 when none was stored, which makes isCacheValid
     * return false.
     */
    private long lastLocationTime;

    LocationCache() {
        // Loaded once here; afterwards only updateTimeStamp changes it.
        lastLocationTime = Hawk.get("location_time_stamp", -1L);
        OrangeConfig.getInstance().registerListener(new String[] {ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // Copies both thresholds into Hawk so they remain available when the live lookup
                // comes back empty. Here the time gap defaults to 300000 ms, while the distance
                // has no default.
                Hawk.put("valid_time_gap", StringUtils2.nullToEmpty(
                        OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_VALID_TIME_GAP, "300000")));
                String locationDistance = StringUtils2.nullToEmpty(OrangeConfig.getInstance().getConfig(
                        ORANGE_NAMESPACE, KEY_LOCATION_DISTANCE, ""));
                Hawk.put("location_distance", locationDistance);
            }
        }, true);
    }

    protected boolean isCacheValid(boolean useCache, HomeAddress cacheAddress) {
        // Requires useCache, a saved delivery address in a non-null cacheAddress, and a known
        // timestamp. Each failed precondition is reported as "false".
        if (!useCache || !cacheAddress.hasDeliverAddress() || lastLocationTime < 0) {
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("result", "false");
            AppMonitor.Stat.commit("Location", "location_cache_time", dimensionSet, null);
            return false;
        }
        // The live lookup has an empty default, so the Hawk copy is used only when the value is
        // missing or empty.
        String timeGap = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_VALID_TIME_GAP, "");
        if (StringUtils2.isEmpty(timeGap)) {
            timeGap = Hawk.get("valid_time_gap", "");
        }
        if (StringUtils2.isEmpty(timeGap)) {
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("result", "false");
            AppMonitor.Stat.commit("Location", "location_cache_time",
                    dimensionSet, null);
            return false;
        }
        double duration = System.currentTimeMillis() - lastLocationTime;
        try {
            // With a gap of "300000", a location 200000 ms old gives true and one 400000 ms old
            // gives false. A non-numeric gap throws here and returns false without a report.
            boolean isValid = (duration <= Long.valueOf(timeGap));
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("result", String.valueOf(isValid));
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("duration", duration);
            AppMonitor.Stat.commit("Location", "location_cache_time",
                    dimensionSet, measureValueSet);
            return isValid;
        } catch (Exception e) {
            //to default
            return false;
        }
    }

    /**
     * update current timestamp.
     */
    protected void updateTimeStamp() {
        // The in-memory time is set at once. The Hawk write runs 2 s later and stores whatever
        // lastLocationTime holds then, so a newer call in between wins.
        lastLocationTime = System.currentTimeMillis();
        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Hawk.put("location_time_stamp", lastLocationTime);
            }
        }, 2000L);
    }

    /**
     * Whether the two points lie within the configured distance; false when no distance is configured.
     */
    protected boolean isWithinDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Same config-then-Hawk lookup as the time gap; no configured value means false, with no
        // report.
        String distance = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, KEY_LOCATION_DISTANCE, "");
        if (StringUtils2.isEmpty(distance)) {
            distance = Hawk.get("location_distance", "");
        }
        if (StringUtils2.isEmpty(distance)) {
            return false;
        }
        try {
            // Whole meters. With "500", points 320 m apart give true and type "0", and points 800
            // m apart give false and type "1". A non-integer value returns false.
            int dis = Integer.valueOf(distance);
            LatLng latLng1 = new LatLng(latitude1, longitude1);
            LatLng latLng2 = new LatLng(latitude2, longitude2);
            float resultD = AMapUtils.calculateLineDistance(latLng1, latLng2);
            boolean isWithinDistance = (resultD <= dis);
            DimensionValueSet dimensionSet = DimensionValueSet.create();
            dimensionSet.setValue("result", String.valueOf(isWithinDistance));
            if (isWithinDistance) {
                dimensionSet.setValue("type", "0");
            } else {
                dimensionSet.setValue("type", "1");
            }
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("distance", resultD);
            AppMonitor.Stat.commit("Location", "Location_distance_cache",
                    dimensionSet, measureValueSet);
            return isWithinDistance;
        } catch (Exception e) {
            //to default
            return false;
        }
    }
}
