/*
 * Keeps one cached location per Wi-Fi access point BSSID in the preferences store, so the location
 * can be reused while connected to that access point. add posts a write to the main looper,
 * storing latitude, longitude, accuracy and timestamp as one comma-joined string under the key
 * "mac_" plus BSSID, and then trims the store. get looks up the current BSSID, parses the string
 * back into an ELMLocation, and returns it only while it is younger than the configured expiry.
 * Both methods do nothing when the config switch is off.
 */
package me.ele.location.util;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import me.ele.location.ELMLocation;
import me.ele.location.LocationLog;

/**
 * Wi-Fi 缓存定位：
 * 写入：根据 BSSID 将定位结果写入缓存；
 * 读取：根据 BSSID 尝试从缓存读取，读取成功且未过期则返回。
 */
public class WifiLocationCache {

    private static final String MAC_PREFIX = "mac_";
    private static boolean firstRun = true;

    public static void add(final ELMLocation location) {
        int delayMills = 0;
        // Only the first call in the process waits 5 s. firstRun is cleared before the switch
        // check, so a first call made while the switch is off still uses up the delay.
        if (firstRun) {
            delayMills = 5 * 1000;
        }
        firstRun = false;

        LocationLog.log("WifiLocationCache: add, delayMills=" + delayMills);

        if (!LocationConfig2.getInstance().isWifiCacheLocateEnabled()) {
            LocationLog.log("WifiLocationCache: switch off");
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The BSSID is read when the runnable runs, not when add is called. After the
                // delay, the location is stored against whichever access point is connected at
                // that moment.
                String macAddress = getMacAddress();
                LocationLog.log("WifiLocationCache: macAddress=" + macAddress);

                // For example, latitude 31.23 formats as "31.230000". The stored string holds
                // exactly four fields, which get and trimCache split back apart by index.
                if (LocationUtils.isValidBssid(macAddress) && location != null) {
                    // 固定使用 "." 作小数点，否则按 "," 拆分时会出错
                    String value = String.format(Locale.US, "%f,%f,%f,%d",
                            location.getLatitude(), location.getLongitude(),
                            location.getAccuracy(), location.getTimestamp());
                    PrefsStore.getInstance().putStringAsync(MAC_PREFIX + macAddress, value);
                    LocationLog.log("WifiLocationCache: location=" + value);
                } else {
                    LocationLog.log("WifiLocationCache: will not add");
                }

                // Trimming runs after every posted add, even when nothing was written.
                trimCache();
            }
        }, delayMills);
    }

    public static ELMLocation get(int errorCode, String errorInfo) {
        LocationLog.log("WifiLocationCache: get");

        if (!LocationConfig2.getInstance().isWifiCacheLocateEnabled()) {
            LocationLog.log("WifiLocationCache: switch off, return null");
            return null;
        }

        // This case is logged as missing permission. It returns null before the current Wi-Fi info
        // is read.
        if (errorCode == 12 && errorInfo != null && errorInfo.endsWith("1201")) {
            LocationLog.log("WifiLocationCache: no permission, return null");
            return null;
        }

        String macAddress = getMacAddress();
        LocationLog.log("WifiLocationCache: macAddress=" + macAddress);

        if (LocationUtils.isValidBssid(macAddress)) {
            String location = PrefsStore.getInstance().getString(MAC_PREFIX + macAddress, "");
            LocationLog.log("WifiLocationCache: location=" + location);

            if (!TextUtils.isEmpty(location)) {
                // A string with fewer than four fields throws on indexing. The throw is caught
                // below, and the method returns null.
                String[] locationInfos = location.split(",");
                ELMLocation elmLocation = new ELMLocation();
                try {
                    elmLocation.setLatitude(Double.parseDouble(locationInfos[0]));
                    elmLocation.setLongitude(Double.parseDouble(locationInfos[1]));
                    elmLocation.setAccuracy(Double.parseDouble(locationInfos[2]));
                    elmLocation.setTimestamp(Long.parseLong(locationInfos[3]));
                    // The locator name is fixed here whatever produced the stored values.
                    elmLocation.setLocatorName("amap");
                } catch (Throwable throwable) {
                    LocationLog.log("WifiLocationCache: location parse fail: " + throwable);
                    return null;
                }

                // Age is the current time minus the stored timestamp. For example, with an expiry
                // of 600000 ms, an entry 700000 ms old returns null, while one 600000 ms old is
                // returned.
                if (System.currentTimeMillis() - elmLocation.getTimestamp() > LocationConfig2.getInstance().getWifiCacheExpireTimeMillis()) {
                    LocationLog.log("WifiLocationCache: location time expired");
                    return null;
                } else {
                    return elmLocation;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when there is no current Wi-Fi info. Callers rely on isValidBssid to reject it.
     */
    private static String getMacAddress() {
        WifiInfo wifiInfo = LocationUtils.getCurrentWifiInfo();
        if (wifiInfo != null) {
            return wifiInfo.getBSSID();
        }
        return null;
    }

    /**
     * 缓存超过 40 条时，删除时间戳最早的一条。
     */
    private static void trimCache() {
        Map<String, ?> allCache = PrefsStore.getInstance().getAll();
        // The size counts every key in the store, including keys without the "mac_" prefix. At
        // most one entry is removed per call.
        if (allCache != null && allCache.size() > 40) {
            LocationLog.log("WifiLocationCache: cache count > 40, start clear");
            try {
                String oldestKey = "";
                long minTimestamp = Long.MAX_VALUE;

                for (Map.Entry<String, ?> entry : allCache.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().startsWith("mac_") && entry.getValue() instanceof String) {
                        String[] locationInfos = ((String) entry.getValue()).split(",");
                        // One malformed "mac_" value aborts the whole scan through the catch, so
                        // nothing is removed on that call.
                        long timestamp = Long.parseLong(locationInfos[3]);
                        // The strict comparison keeps the first entry found among equal
                        // timestamps.
                        if (timestamp < minTimestamp) {
                            minTimestamp = timestamp;
                            oldestKey = entry.getKey();
                        }
                    }
                }

                if (!TextUtils.isEmpty(oldestKey)) {
                    PrefsStore.getInstance().remove2(oldestKey);
                }
            } catch (Throwable throwable) {
                LocationLog.log("WifiLocationCache: clear fail: " + throwable);
            }
        }
    }
}
