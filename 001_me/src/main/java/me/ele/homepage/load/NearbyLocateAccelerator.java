/*
 * Speeds up homepage location in two ways and keeps the state that links them. It counts, per
 * Wi-Fi BSSID, how often a realtime locate succeeded on that network. Once the count reaches a
 * configured threshold, shouldUseWifiCache allows the cached address to be used. When a cached
 * address is in use, startCompensation runs a high-accuracy online locate and compares it with the
 * cached location. If the gap exceeds a per-cache-type threshold, it either hands a new geohash to
 * the caller or schedules a main-thread address request, which waits until markHomepageReady has
 * been called. The ready, waiting, realtimeSuccess and compensating flags are shared across these
 * calls, and reset clears all four.
 */
package me.ele.homepage.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.location.LocationService;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.MainHandler2;
import me.ele.foundation.Application;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.WifiLocator;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationUtils;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 1. wifi地址缓存:
 * 记录同一wifi下实时定位成功的次数，达到阈值后可使用wifi地址缓存
 * 2. 预定位矫正:
 * 使用缓存地址时发起在线定位，偏差过大时矫正地址
 */
public class NearbyLocateAccelerator {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    static class InstanceHolder {
        private static final NearbyLocateAccelerator INSTANCE = new NearbyLocateAccelerator();
    }

    private static final String LOG_TAG = "LocateAccelerator";
    private static final String PREFS_NAME = "eleme_homepage_location";

    /**
     * Receives the corrected location as a geohash string produced by GeoHashUtil.encodeLocation.
     */
    public interface LocateCallback {
        void onLocated(String geohash);
    }

    public static NearbyLocateAccelerator getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42798")) {
            return (NearbyLocateAccelerator)change.ipc$dispatch("42798", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * The prefs field is opened lazily by getPrefs. The ready flag is set by markHomepageReady and
     * waiting by a deferred correction. realtimeSuccess gates markWifiAddressCache.
     */
    private SharedPreferences prefs;
    private boolean ready = false;
    private boolean waiting = false;
    private boolean realtimeSuccess = false;

    /**
     * When this is true, a correction skips the direct callback and goes through the main-thread
     * path instead. In the code shown, only reset writes it.
     */
    public AtomicBoolean compensating = new AtomicBoolean(false);
    /**
     * Holds the handle of the running compensation locate so releaseLocator can complete it once a
     * result or an error arrives.
     */
    private CompleteCallback locator = null;

    private NearbyLocateAccelerator() {
    }

    /**
     * Leaves prefs, the stored counts and any running locator untouched.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42808")) {
            change.ipc$dispatch("42808", new Object[]{this});
            return;
        }
        ready = false;
        waiting = false;
        realtimeSuccess = false;
        compensating.set(false);
    }

    /**
     * Does nothing when pre-locate compensation is disabled in HomeBizConfig. A new call
     * overwrites locator, so only the latest request's handle is kept.
     */
    public void startCompensation(ELMLocation location, String cacheType, LocateCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42787")) {
            change.ipc$dispatch("42787", new Object[]{this, location, cacheType, callback});
            return;
        }
        if (!HomeBizConfig.getInstance().isPreLocateCompensationEnabled()) return;
        // 发起在线定位，矫正缓存的地址
        Log.i(LOG_TAG, "start compensationLocate");
        HomePageUtils.getCachedInstance(LocationService.class);
        // The request uses high accuracy, passes false for the cache flag, and carries one extra
        // entry asking for a child thread.
        locator = LocationApi.locateWithOptionsCacheFlagAndExtras(new LocationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLocation(ELMLocation newLocation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42817")) {
                    change.ipc$dispatch("42817", new Object[]{this, newLocation});
                    return;
                }
                // Both the cached and the new location are needed to measure drift. If either is
                // missing, the attempt is reported through onError with no error info.
                if (location != null && newLocation != null) {
                    double distance = location.distanceTo(newLocation);
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("phase", "preLocateCompensation");
                    tags.put("success", "true");
                    tags.put("cacheType", cacheType);
                    HashMap<String, Object> values = new HashMap<>();
                    values.put("distance", String.valueOf(distance));
                    APFAnswers.getInstance().recordSimpleWithModifier(
                            "monitor_locate_count", values, tags, "Locate", LogLevel2.Error);

                    // The threshold depends on the cache type: "wifiAddressCache" uses the Wi-Fi
                    // threshold, and every other type uses the pre-locate threshold.
                    long correctMeters;
                    if ("wifiAddressCache".equals(cacheType)) {
                        Log.i(LOG_TAG, "compensationLocate success, is wifiAddressCache");
                        correctMeters = HomeBizConfig.getInstance().getWifiAddressCorrectMeters();
                    } else {
                        correctMeters = HomeBizConfig.getInstance().getPreLocateCorrectMeters();
                    }
                    Log.i(LOG_TAG, "compensationLocate success, distance=" + distance + ", correctMeters=" + correctMeters);
                    // 偏差超过阈值时矫正地址
                    if (correctMeters > 0 && distance > correctMeters) {
                        // The direct path needs a callback and compensating to be false. Otherwise
                        // the correction is posted to the main handler.
                        if (!NearbyLocateAccelerator.this.compensating.get() && callback != null) {
                            callback.onLocated(GeoHashUtil.encodeLocation(newLocation));
                        } else {
                            MainHandler2.handler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "42889")) {
                                        change.ipc$dispatch("42889", new Object[]{this});
                                        return;
                                    }
                                    // If the homepage is already marked ready, all flags are
                                    // cleared and the address service is called. If not, waiting
                                    // is raised so the caller can poll isWaiting later.
                                    if (NearbyLocateAccelerator.this.ready) {
                                        NearbyLocateAccelerator.this.reset();
                                        Log.i(LOG_TAG, "Homepage ready, requestAddress");
                                        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
                                        if (addressService != null) {
                                            addressService.setRegistered(this, false);
                                        }
                                    } else {
                                        Log.i(LOG_TAG, "Homepage not ready, waiting");
                                        NearbyLocateAccelerator.this.waiting = true;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // In this branch onError has already released the locator, so the
                    // releaseLocator call that follows does nothing.
                    onError(null);
                }

                // The locator is released on every path through onLocation, and the new location
                // is then passed to WifiLocator.
                releaseLocator();
                WifiLocator.getInstance().locate(newLocation);
            }

            @Override
            public void onError(LocationError errorInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42813")) {
                    change.ipc$dispatch("42813", new Object[]{this, errorInfo});
                    return;
                }
                Log.i(LOG_TAG, "compensationLocate fail");

                HashMap<String, String> tags = new HashMap<>();
                tags.put("phase", "preLocateCompensation");
                tags.put("success", "false");
                tags.put("cacheType", cacheType);
                HashMap<String, Object> values = new HashMap<>();
                values.put("errorCode", errorInfo != null ? String.valueOf(errorInfo.getErrorCode()) : "");
                APFAnswers.getInstance().recordSimpleWithModifier(
                        "monitor_locate_count", values, tags, "Locate", LogLevel2.Error);

                releaseLocator();
            }

            // Nulls the field after completing it, so a second call does nothing.
            private void releaseLocator() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42819")) {
                    change.ipc$dispatch("42819", new Object[]{this});
                    return;
                }
                if (NearbyLocateAccelerator.this.locator != null) {
                    NearbyLocateAccelerator.this.locator.onComplete();
                    NearbyLocateAccelerator.this.locator = null;
                }
            }

        }, LocationMode.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
    }

    /**
     * Only sets the flag. A correction posted earlier that found ready false does not re-run. It
     * leaves waiting set instead.
     */
    public void markHomepageReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42795")) {
            change.ipc$dispatch("42795", new Object[]{this});
            return;
        }
        ready = true;
    }

    /**
     * True once a correction was deferred because the homepage was not ready. It stays true until
     * reset.
     */
    public boolean isWaiting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42805")) {
            return ((Boolean)change.ipc$dispatch("42805", new Object[]{this})).booleanValue();
        }
        return waiting;
    }

    /**
     * When the Wi-Fi address cache is disabled, the flag is never raised, so markWifiAddressCache
     * records nothing.
     */
    public void onRealtimeLocateSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42806")) {
            change.ipc$dispatch("42806", new Object[]{this});
            return;
        }
        if (!HomeBizConfig.getInstance().isWifiAddressCacheEnabled()) {
            return;
        }
        Log.i(LOG_TAG, "realtimeLocateSuccess");
        realtimeSuccess = true;
    }

    /**
     * realtimeSuccess is not cleared here, so each call made before reset adds another count for
     * the current BSSID.
     */
    public void markWifiAddressCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42804")) {
            change.ipc$dispatch("42804", new Object[]{this});
            return;
        }
        if (realtimeSuccess) {
            String macAddress = getCurrentBssid();
            Log.i(LOG_TAG, "markWifiAddressCache: macAddress=" + macAddress);
            if (isValidBssid(macAddress)) {
                // The read and the increment are separate steps with no lock. The count starts at
                // 0 for a BSSID not seen before.
                int times = getPrefs().getInt(macAddress, 0);
                getPrefs().edit().putInt(macAddress, times + 1).apply();
            }
        }
    }

    /**
     * Opens the private preferences on first use and reuses that handle afterwards.
     */
    private SharedPreferences getPrefs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42792")) {
            return (SharedPreferences)change.ipc$dispatch("42792", new Object[]{this});
        }
        if (prefs == null) {
            prefs = Application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Returns null when LocationUtils reports no current Wi-Fi info.
     */
    private String getCurrentBssid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42791")) {
            return (String)change.ipc$dispatch("42791", new Object[]{this});
        }
        WifiInfo wifiInfo = LocationUtils.getCurrentWifiInfo();
        return wifiInfo != null ? wifiInfo.getBSSID() : null;
    }

    /**
     * Rejects null or empty input and, after trimming, three fixed placeholder addresses. Only the
     * ff comparison ignores case.
     */
    private boolean isValidBssid(String macAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42802")) {
            return ((Boolean)change.ipc$dispatch("42802", new Object[]{this, macAddress})).booleanValue();
        }
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        String address = macAddress.trim();
        return !address.equals("00:00:00:00:00:00") && !address.equals("02:00:00:00:00:00") && !address.equalsIgnoreCase("ff:ff:ff:ff:ff:ff");
    }

    /**
     * An invalid or missing BSSID always answers false. Example: with a configured valid-times of
     * 3, a BSSID counted 3 times answers true and one counted 2 times answers false.
     */
    public boolean shouldUseWifiCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42801")) {
            return ((Boolean)change.ipc$dispatch("42801", new Object[]{this})).booleanValue();
        }
        String macAddress = getCurrentBssid();
        if (!isValidBssid(macAddress)) {
            return false;
        }
        int times = getPrefs().getInt(macAddress, 0);
        return times >= HomeBizConfig.getInstance().getWifiAddressValidTimes();
    }
}
