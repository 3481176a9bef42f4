/*
 * Keeps the last known location for each Wi-Fi access point's BSSID in a preferences store, so a
 * later failed fix can fall back to the position saved for the network the device is on. add saves
 * the location under the prefix plus the current BSSID, then trims the store, while find reads
 * that key back, parses it and drops it when stale. All three paths share one key scheme and the
 * comma-separated latitude, longitude, accuracy and time format.
 */
package me.ele.location.cache;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import me.ele.location.ELMLocation;
import me.ele.location.util.PrefsStore;
import me.ele.location.Logger2;

public class WifiLocationCache {
    private static final String MAC_PREFIX = "mac_";

    /**
     * Static for the process: only the first add waits 5000 ms, and the flag is cleared before the
     * config check, so that delay is used up even when the switch is off.
     */
    private static boolean firstAdd = true;

    static void trimCache() {
        evictOldest();
    }

    public static void add(final ELMLocation location) {
        int delayMils = 0;
        if (firstAdd) {
            delayMils = 5000;
        }
        firstAdd = false;

        Logger2.log("WifiLocationCache: add, delayMills=" + delayMils);

        if (!LocationConfig2.getInstance().isWifiCacheLocateEnabled()) {
            Logger2.log("WifiLocationCache: switch off");
            return;
        }

        // The BSSID is read when the runnable runs on the main thread, not when add was called, so
        // a location can be saved under a network joined during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String macAddress = currentBssid();
                Logger2.log("WifiLocationCache: macAddress=" + macAddress);
                if (LocationUtils2.isValidBssid(macAddress) && location != null) {
                    // Stored as "latitude,longitude,accuracy,time"
                    String content = String.format(Locale.US, "%f,%f,%f,%d", location.getLatitude(),
                            location.getLongitude(), location.getAccuracy(), location.getTime());
                    PrefsStore.getInstance().putString5(MAC_PREFIX + macAddress, content);
                    Logger2.log("WifiLocationCache: location=" + content);
                } else {
                    Logger2.log("WifiLocationCache: will not add");
                }
                // Runs whether or not an entry was written, so the store is checked against its
                // limit on every add.
                trimCache();
            }
        }, delayMils);
    }

    public static ELMLocation find(int errorCode, String errorInfo) {
        Logger2.log("WifiLocationCache: get");

        if (!LocationConfig2.getInstance().isWifiCacheLocateEnabled()) {
            Logger2.log("WifiLocationCache: switch off, return null");
            return null;
        }

        // Returns null without a lookup for error code 12 whose info ends in "1201", the case the
        // log calls missing permission.
        if (errorCode == 12 && errorInfo != null && errorInfo.endsWith("1201")) {
            Logger2.log("WifiLocationCache: no permission, return null");
            return null;
        }

        String macAddress = currentBssid();
        Logger2.log("WifiLocationCache: macAddress=" + macAddress);
        if (LocationUtils2.isValidBssid(macAddress)) {
            String content = PrefsStore.getInstance().getString(MAC_PREFIX + macAddress, "");
            Logger2.log("WifiLocationCache: location=" + content);
            if (!TextUtils.isEmpty(content)) {
                // Fewer than four fields makes own[3] throw, which the catch below turns into
                // null; Locale.US in add keeps decimal points that parseDouble accepts.
                String[] own = content.split(",");
                ELMLocation result = new ELMLocation();
                try {
                    result.setLatitude(Double.parseDouble(own[0]));
                    result.setLongitude(Double.parseDouble(own[1]));
                    result.setAccuracy(Double.parseDouble(own[2]));
                    result.setTime(Long.parseLong(own[3]));
                    result.setLocatorName("amap");
                } catch (Throwable e) {
                    Logger2.log("WifiLocationCache: location parse fail: " + e);
                    return null;
                }

                // Age is in milliseconds: a time of 1000 read at 61000 with an expiry of 30000
                // gives 60000 > 30000, so null.
                if (System.currentTimeMillis() - result.getTime() > LocationConfig2.getInstance().getWifiCacheExpireTime()) {
                    Logger2.log("WifiLocationCache: location time expired");
                    return null;
                }
                return result;
            }
        }
        return null;
    }

    private static String currentBssid() {
        WifiInfo wifiInfo = LocationUtils2.getCurrentWifiInfo();
        if (wifiInfo != null) {
            return wifiInfo.getBSSID();
        }
        return null;
    }

    // Once more than 40 entries are stored, removes the cached wifi location with the oldest time
    private static void evictOldest() {
        // Every key in the store counts toward the 40, not only the prefixed ones.
        Map<String, ?> map = PrefsStore.getInstance().getAll();
        if (map == null || map.size() <= 40) {
            return;
        }
        Logger2.log("WifiLocationCache: cache count > 40, start clear");

        try {
            String matchKey = "";
            // Starting at Long.MAX_VALUE lets the first parsed entry win; one malformed prefixed
            // value ends the whole scan in the catch, and a call removes at most one entry.
            long matchTime = Long.MAX_VALUE;
            for (Map.Entry<String, ?> en : map.entrySet()) {
                if (TextUtils.isEmpty(en.getKey())) {
                    continue;
                }
                if (en.getKey().startsWith(MAC_PREFIX)) {
                    if (en.getValue() instanceof String) {
                        long time = Long.parseLong(((String) en.getValue()).split(",")[3]);
                        if (time < matchTime) {
                            matchKey = en.getKey();
                            matchTime = time;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(matchKey)) {
                PrefsStore.getInstance().remove2(matchKey);
            }
        } catch (Throwable e) {
            Logger2.log("WifiLocationCache: clear fail: " + e);
        }
    }

}
