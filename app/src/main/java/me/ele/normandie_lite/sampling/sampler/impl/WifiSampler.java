/*
 * Turns one Wi-Fi scan into a capped list of Keyframe2 items and samples that list under the
 * "wifi_list" key. collect clears the previous list, clamps the limit, orders the results when
 * there are more than the limit, and converts the first ones into items marked connected or
 * perimeter. start then registers the list with the stored type and interval, and stop clears the
 * key, so collect must run before start.
 */
package me.ele.normandie_lite.sampling.sampler.impl;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.animation.codec.Keyframe2;
import me.ele.normandie_lite.sampling.config.model.ConnectionType;
import me.ele.normandie_lite.sampling.sampler.Sampler;
import me.ele.normandie_lite.sampling.sampler.SamplerBase;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.util.LocationClock;
import me.ele.normandie_lite.sampling.wifi.WifiData;

public class WifiSampler extends SamplerBase implements Sampler {
    /**
     * Limit used when the requested count is 200 or more.
     */
    private static final int MAX_COUNT = 15;

    private int sampleType;
    private long samplingTime;

    private List<Keyframe2> wifiItems;

    public WifiSampler() {
        this.wifiItems = new ArrayList<>();
    }

    public WifiSampler collect(WifiData wd, int sampleType, long sampleTime, int maxCount) {
        this.sampleType = sampleType;
        this.samplingTime = sampleTime;
        wifiItems.clear();
        // Too large a limit falls back to the default count, a negative one to none
        if (maxCount >= 200) {
            maxCount = MAX_COUNT;
        } else if (maxCount <= 0) {
            maxCount = 0;
        }

        Log2.error("sampling", "WifiBuilder run ");
        // A null or empty scan returns with the list empty, since it was cleared above; a limit of
        // 0 with results still sorts but adds nothing.
        if (wd == null || wd.getScanResults().size() <= 0) {
            return this;
        }

        int size = wd.getScanResults().size();
        WifiInfo connectedInfo = wd.getWifiInfo();
        // Only more results than the limit need ordering: connected network first, then by signal
        if (wd.getScanResults().size() > maxCount) {
            // Sorts the list returned by getScanResults in place, so the first maxCount entries
            // are the ones kept.
            Collections.sort(wd.getScanResults(), (result, another) ->
                    compareScanResults(connectedInfo, result, another));
        } else {
            // Otherwise every result is taken in scan order.
            maxCount = size;
        }

        // ScanResult.timestamp exists only from API 17, so on older releases the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (int i = 0; i < maxCount; i++) {
                ScanResult scanResult = wd.getScanResults().get(i);
                if (scanResult != null) {
                    // timestamp is microseconds since boot, so dividing by 1000 and subtracting
                    // from elapsedRealtime gives the result's age in milliseconds.
                    Keyframe2 item = new Keyframe2(scanResult.SSID, scanResult.BSSID, scanResult.level, android.os.SystemClock.elapsedRealtime() - scanResult.timestamp/1000L);
                    if (connectedInfo != null && TextUtils.equals(connectedInfo.getBSSID(), item.getGroup())) {
                        item.setIndex(ConnectionType.CONNECTED_TYPE.getType());
                    } else {
                        item.setIndex(ConnectionType.PERIMETER_TYPE.getType());
                    }
                    // Fix time minus the result's age: with elapsedRealtime at 10,000 ms and a
                    // timestamp of 8,000,000 µs the age is 2,000 ms, so the duration is
                    // getFixTime() - 2000.
                    item.setDuration(LocationClock.getFixTime() - SystemClock.elapsedRealtime() + scanResult.timestamp / 1000L);
                    wifiItems.add(item);
                }
            }
        }
        return this;
    }

    /**
     * Puts the connected network first, then higher signal levels before lower ones; equal levels
     * compare as 0.
     */
    private static int compareScanResults(WifiInfo connectedInfo, ScanResult result, ScanResult another) {
        if (connectedInfo != null && TextUtils.equals(connectedInfo.getBSSID(), result.BSSID)) {
            return -1;
        } else if (connectedInfo != null && TextUtils.equals(connectedInfo.getBSSID(), another.BSSID)) {
            return 1;
        } else if (result.level > another.level) {
            return -1;
        } else if (result.level < another.level) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void start() {
        synchronized (LOCK) {
            long timestamp = getStartTime("wifi_list");
            addSampleWithInterval("wifi_list", sampleType, wifiItems, timestamp, samplingTime);
        }
    }

    @Override
    public void stop() {
        synchronized (LOCK) {
            this.clearSensors("wifi_list");
        }
    }

}
