/*
 * Turns one wifi scan into a bounded list of Record items and records it under the "wifi_list"
 * key. build clears the previous list and limits the count. When there are more results than the
 * limit, it sorts so the connected access point comes first, then stronger signals. It then
 * converts each result into a Record with its age, connection type and appearance time. record and
 * discard work from the stored list, sampling type and time while holding the inherited LOCK, so
 * build must run first for each scan.
 */
package me.ele.normandie_lite.sampling.builder;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.animation.convert.Record;
import me.ele.normandie_lite.sampling.collector.BaseCollector;
import me.ele.normandie_lite.sampling.collector.Collector;
import me.ele.normandie_lite.sampling.config.model.ConnectionType;
import me.ele.normandie_lite.sampling.util.LocationClock;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.wifi.WifiData;

/**
 * Convert wifi data to normandie model
 */
public class WifiBuilder extends BaseCollector implements Collector {

    private int samplingType;
    private long samplingTime;
    private List<Record> wifiItems = new ArrayList<>();
    private static final int maxWifiCount = 15;

    public WifiBuilder build(WifiData wifiScanData, int samplingTpye, long samplingTime, int maxNum) {
        //保存采样时间，采样类型
        this.samplingType = samplingTpye;
        this.samplingTime = samplingTime;
        //clear all data
        wifiItems.clear();

        // Limits of 200 or more fall back to 15, not to 199. Zero or negative limits become 0,
        // which leaves the list empty because the loop below runs zero times.
        if (maxNum >= 200) {
            //number to large
            maxNum = maxWifiCount;
        } else if (maxNum <= 0) {
            maxNum = 0;
        }

        Log2.error("sampling", "WifiBuilder run ");
        if (wifiScanData != null && wifiScanData.getScanResults().size() > 0) {
            // Results are only converted on API 17 and above, where ScanResult.timestamp is
            // available; older devices end with an empty list.
            int size = wifiScanData.getScanResults().size();
            //连接的wifi
            WifiInfo wi = wifiScanData.getWifiInfo();
            //排序后连接的wifi在第一个
            if (wifiScanData.getScanResults().size() > maxNum) {
                //收集最多属性为maxNum的wifi,并优先收集已连上的Wifi
                Collections.sort(wifiScanData.getScanResults(), (o1, o2) -> compareByConnection
                        (wi, o1, o2));
            } else {
                //全部收集
                maxNum = size;
            }

            //如果sdk版本不低于17
            if (Build.VERSION.SDK_INT >= 17) {
                //将扫描到的wifi列表按优先级导入wifiItems
                for (int i = 0; i < maxNum; i++) {
                    // The first maxNum entries are taken. After sorting, that is the connected
                    // access point followed by the strongest signals; without sorting, it is every
                    // result.
                    ScanResult scanResult = wifiScanData.getScanResults().get(i);
                    if (scanResult != null) {
                        //wifi 记录
                        Record wifiItem = new Record(scanResult.SSID, scanResult.BSSID,
                                scanResult.level, SystemClock.elapsedRealtime() - scanResult
                                .timestamp / 1000);
                        //区别是否连接wifi
                        if (wi != null && TextUtils.equals(wi.getBSSID(), wifiItem.getTag())) {
                            //连接时的类型
                            wifiItem.setIndex(ConnectionType.CONNECTED_TYPE.getType());
                        } else {
                            //未连接时的类型
                            wifiItem.setIndex(ConnectionType.PERIMETER_TYPE.getType());
                        }
                        //wifi出现时间
                        long begin = LocationClock.getFixTime() - SystemClock
                                .elapsedRealtime() + scanResult.timestamp / 1000;
                        // ScanResult.timestamp is microseconds since boot, so /1000 gives
                        // milliseconds, and begin moves that onto the LocationClock fix time. With
                        // fix time 1,000,000 ms, elapsed 50,000 ms and timestamp 40,000,000 µs,
                        // begin = 1,000,000 - 50,000 + 40,000 = 990,000. The age passed to the
                        // Record is 50,000 - 40,000 = 10,000 ms.
                        wifiItem.setEnd(begin);
                        //数据导入
                        wifiItems.add(wifiItem);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Puts the result whose BSSID matches the connected one first; otherwise orders by descending
     * level.
     */
    private static int compareByConnection(WifiInfo wi, ScanResult s1, ScanResult s2) {
        if (wi != null && TextUtils.equals(wi.getBSSID(), s1.BSSID)) {
            return -1;
        } else if (wi != null && TextUtils.equals(wi.getBSSID(), s2.BSSID)) {
            return 1;
        } else if (s1.level > s2.level) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * 同步记录wifi列表
     */
    @Override
    public void record() {
        // Passes the stored sampling type, the list from the last build and the start time
        // resolved for "wifi_list" to recordWithInterval under LOCK.
        synchronized (LOCK) {
            //获取起始时间
            long startTime = resolveStartTime("wifi_list");
            //record wifi list
            recordWithInterval("wifi_list", samplingType, wifiItems, startTime, samplingTime);
        }
    }

    @Override
    public void discard() {
        synchronized (LOCK) {
            // Calls resetSensors for "wifi_list" under the same LOCK as record; the built list is
            // left as is until the next build.
            resetSensors("wifi_list");
        }
    }
}
