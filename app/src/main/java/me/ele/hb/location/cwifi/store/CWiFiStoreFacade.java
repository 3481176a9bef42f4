/*
 * Each method passes its arguments unchanged to the method of the same name in CWiFiSPStore and
 * returns its result. Null returns, error logging and the storage layout all behave exactly as
 * defined there.
 */
package me.ele.hb.location.cwifi.store;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.hb.location.cwifi.model.CWiFiConfig;
import me.ele.hb.location.cwifi.model.FingerprintModel;
import me.ele.hb.location.cwifi.model.FingerprintModelSet;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.WiFi;

public class CWiFiStoreFacade {
    public static void saveConfig(CWiFiConfig cWiFiConfig) {
        CWiFiSPStore.saveConfig(cWiFiConfig);
    }

    @Nullable
    public static CWiFiConfig loadConfig() {
        return CWiFiSPStore.loadConfig();
    }

    public static void saveFingerprintModels(List<FingerprintModel> fingerprintModelList) {
        CWiFiSPStore.saveFingerprintModels(fingerprintModelList);
    }

    @Nullable
    public static FingerprintModelSet loadFingerprintModelSet() {
        return CWiFiSPStore.loadFingerprintModelSet();
    }

    public static void saveLocalBssidCache(List<FingerprintModel> bssidInfoList) {
        CWiFiSPStore.saveLocalBssidCache(bssidInfoList);
    }

    @Nullable
    public static List<FingerprintModel> loadLocalBssidCache() {
        return CWiFiSPStore.loadLocalBssidCache();
    }

    public static void saveUserLocalCache(String fingerprint, String dataStr) {
        // The cache string must follow the positional layout that loadUserLocalFingerprint parses.
        // Each save may also evict the oldest entry once the configured maximum is exceeded.
        CWiFiSPStore.saveUserLocalCache(fingerprint, dataStr);
    }

    @Nullable
    public static FingerprintModel loadUserLocalFingerprint(String bssid) {
        // Returns null for an invalid BSSID, a missing or malformed entry, or an expired entry.
        return CWiFiSPStore.loadUserLocalFingerprint(bssid);
    }

    public static List<WiFi> loadAllUserLocalFingerprints() {
        // Never null: returns an empty list on failure.
        return CWiFiSPStore.loadAllUserLocalFingerprints();
    }

    public static void saveLastLocation(HBLocation location) {
        CWiFiSPStore.saveLastLocation(location);
    }

    @Nullable
    public static HBLocation loadLastLocation() {
        return CWiFiSPStore.loadLastLocation();
    }

    public static boolean isUserHistoryCacheEnabled() {
        return CWiFiSPStore.isUserHistoryCacheEnabled();
    }

    public static void enableUserHistoryCache() {
        // One-way switch: nothing here turns the flag back off.
        CWiFiSPStore.enableUserHistoryCache();
    }
}
