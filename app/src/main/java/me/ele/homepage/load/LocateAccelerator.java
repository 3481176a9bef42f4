/*
 * Compares a fresh high-accuracy location with a cached one, and acts when they lie farther apart
 * than a configured threshold. Before loading it hands the new geohash to the caller; otherwise,
 * on the main thread, it turns off address auto-refresh if the home page is ready, or records a
 * pending request. It also counts, per Wi-Fi BSSID in a private preferences store, how many marks
 * were made after a real-time locate succeeded, and reports whether the current BSSID has reached
 * the configured valid-times limit. The flags are plain fields shared between callers and the
 * posted UI runnable; reset clears them together with loaded.
 */
package me.ele.homepage.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.location.LocationManager2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.foundation.Application;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WifiLocator;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.address.util.WifiUtils;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 首页定位加速
 */
public class LocateAccelerator {

    private static final String TAG = "LocateAccelerator";
    /**
     * Set by onHomepageReady and read inside the posted runnable to choose between acting now and
     * setting pendingRequest.
     */
    private boolean homepageReady = false;
    /**
     * Set only when a correction arrives before the home page is ready; this class clears it only
     * in reset.
     */
    private boolean pendingRequest = false;
    /**
     * Gate for markWifiAddressCache, set only while the Wi-Fi address cache config is enabled.
     */
    private boolean realtimeLocated = false;
    /**
     * While false and a callback is given, the corrected geohash goes to the callback instead of
     * the main-thread path; this class itself only clears it in reset.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Holds the running location request so finishLocate can refresh it once and then drop it.
     */
    private Refresher locationTask = null;

    private LocateAccelerator() {
    }

    public static LocateAccelerator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Called from the runnable before it requests the address, so after one correction is
        // served the next one waits again for onHomepageReady.
        homepageReady = false;
        pendingRequest = false;
        realtimeLocated = false;
        loaded.set(false);
    }


    /**
     * 预定位补偿：定位成功后与缓存坐标比较距离，判断是否需要修正地址信息
     *
     * @param cachedLocation 缓存的坐标
     */
    public void preLocateCompensate(final ELMLocation cachedLocation, final String cacheType, final CompensationCallback callback) {
        Log.i(TAG, "enablePreLocateCompensation=" + HomeConfigManager.getInstance().isPreLocateCompensationEnabled());
        // When disabled, no location is requested and the callback is never invoked.
        if (HomeConfigManager.getInstance().isPreLocateCompensationEnabled()) {
            Log.i(TAG, "start compensationLocate");
            HomePageUtils.getCachedInstance(LocationManager2.class);
            locationTask = LocatorFacade.getLocation(
                    new LocationCallback() {
                        @Override
                        public void onSuccess(ELMLocation location) {
                            // A missing cached or fresh location is treated as a failure;
                            // onFailure already runs finishLocate, so the later call finds
                            // locationTask null and does nothing, while WifiLocator is still
                            // notified with the location as received.
                            if (cachedLocation == null || location == null) {
                                onFailure(null);
                            } else {
                                double distance = cachedLocation.distanceTo(location);
                                // 埋点
                                HashMap<String, String> tags = new HashMap<>();
                                tags.put("phase", "preLocateCompensation");
                                tags.put("success", "true");
                                tags.put("cacheType", cacheType);
                                HashMap<String, Object> metrics = new HashMap<>();
                                metrics.put("distance", String.valueOf(distance));
                                APFAnswers.getInstance().trackClickWithBuilder("monitor_locate_count", metrics, tags, "Locate", LogLevel2.Error);

                                long minCorrectDistance;
                                // Wi-Fi address caches use their own threshold; every other cache
                                // type uses the pre-locate threshold.
                                if ("wifiAddressCache".equals(cacheType)) {
                                    Log.i(TAG, "compensationLocate success, is wifiAddressCache");
                                    minCorrectDistance = HomeConfigManager.getInstance().getWifiAddressCorrectMeters();
                                } else {
                                    minCorrectDistance = HomeConfigManager.getInstance().getPreLocateCorrectMeters();
                                }
                                Log.i(TAG, "compensationLocate success, distance=" + distance + ", correctMeters=" + minCorrectDistance);
                                // A threshold of zero or less turns correction off; with a
                                // threshold of 200, a distance of 350.5 corrects, but exactly 200
                                // does not, because the test is strict.
                                if (minCorrectDistance > 0L && distance > minCorrectDistance) {
                                    if (!loaded.get() && callback != null) {
                                        // 尚未加载时，直接把补偿结果交给回调
                                        String geoHash = LocationUtils2.geoHashOf(location);
                                        callback.onCompensated(geoHash);
                                    } else {
                                        // 否则在主线程中请求地址，首页未准备好时先挂起
                                        MainHandler2.UiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (homepageReady) {
                                                    reset();
                                                    Log.i(TAG, "Homepage ready, requestAddress");
                                                    AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
                                                    if (addressService != null) {
                                                        addressService.setAutoRefresh(this, false);
                                                    }
                                                } else {
                                                    Log.i(TAG, "Homepage not ready, waiting");
                                                    pendingRequest = true;
                                                }
                                            }
                                        });
                                    }
                                }

                            }
                            // Runs on every success path, including distances under the threshold,
                            // so the request is refreshed and released.
                            finishLocate();

                            // 通知WifiLocator定位结果
                            WifiLocator.getInstance().onLocationUpdate(location);
                        }

                        @Override
                        public void onFailure(ELMLocationError error) {
                            Log.i(TAG, "compensationLocate fail");

                            HashMap<String, String> tags = new HashMap<>();
                            tags.put("phase", "preLocateCompensation");
                            tags.put("success", "false");
                            tags.put("cacheType", cacheType);
                            HashMap<String, Object> metrics = new HashMap<>();
                            // A null error yields an empty errorCode, which is also what the
                            // missing-location case from onSuccess reports.
                            metrics.put("errorCode", error != null ? String.valueOf(error.getErrorCode()) : "");
                            APFAnswers.getInstance().trackClickWithBuilder("monitor_locate_count", metrics, tags, "Locate", LogLevel2.Error);

                            finishLocate();
                        }

                        // Clearing the field makes repeated calls harmless, so refresh runs at
                        // most once per request.
                        private void finishLocate() {
                            if (locationTask != null) {
                                locationTask.refresh();
                                locationTask = null;
                            }
                        }
                    },
                    LocationMode.Hight_Accuracy, false,
                    Collections.singletonMap("x-thread", "child")
            );
        }
    }

    /**
     * Receives the geohash of the fresh location, only when a correction is needed before loaded
     * is set.
     */
    public interface CompensationCallback {
        void onCompensated(String geoHash);
    }

    /**
     * 标记首页已准备好
     */
    public void onHomepageReady() {
        homepageReady = true;
    }

    /**
     * 是否有待处理请求
     */
    public boolean isPendingRequest() {
        return pendingRequest;
    }

    /**
     * 实时定位成功后调用
     */
    public void onRealtimeLocateSuccess() {
        // With the Wi-Fi address cache disabled, realtimeLocated stays false, so
        // markWifiAddressCache does nothing.
        if (!HomeConfigManager.getInstance().isWifiAddressCacheEnabled()) {
            return;
        }
        Log.i(TAG, "realtimeLocateSuccess");
        realtimeLocated = true;
    }

    /**
     * 实时定位成功后，累加当前wifi的计数
     */
    public void markWifiAddressCache() {
        if (!realtimeLocated) {
            return;
        }
        String macAddress = getCurrentBssid();
        Log.i(TAG, "markWifiAddressCache: macAddress=" + macAddress);
        if (isValidBssid(macAddress)) {
            // Counts start at 0 for each BSSID key, so the first mark stores 1; apply writes
            // asynchronously.
            int count = getPrefs().getInt(macAddress, 0);
            getPrefs().edit().putInt(macAddress, count + 1).apply();
        }
    }

    private SharedPreferences prefs;
    private static final String PREFS_NAME = "eleme_homepage_location";

    private SharedPreferences getPrefs() {
        // Opened on first use and then reused for every later count read and write.
        if (prefs == null) {
            prefs = Application.getApplicationContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 获取当前连接的wifi BSSID
     */
    private String getCurrentBssid() {
        WifiInfo wifiInfo = WifiUtils.getWifiInfo();
        // Returns null when no Wi-Fi info is available, which isValidBssid then rejects.
        return wifiInfo != null ? wifiInfo.getBSSID() : null;
    }

    private boolean isValidBssid(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        String trimMac = macAddress.trim();
        // Rejects the three listed placeholder values after trimming; only the last comparison
        // ignores case.
        return !(trimMac.equals("00:00:00:00:00:00")
                || trimMac.equals("02:00:00:00:00:00")
                || trimMac.equalsIgnoreCase("ff:ff:ff:ff:ff:ff"));
    }

    private static class InstanceHolder {
        private static final LocateAccelerator INSTANCE = new LocateAccelerator();
    }

    /**
     * With valid times set to 3, counts 0 to 2 give false and 3 or more give true; a missing or
     * rejected BSSID always gives false.
     */
    public boolean isWifiCacheLimitReached() {
        String macAddress = getCurrentBssid();
        if (!isValidBssid(macAddress)) {
            return false;
        }
        int count = getPrefs().getInt(macAddress, 0);
        return count >= HomeConfigManager.getInstance().getWifiAddressValidTimes();
    }
}
