/*
 * A singleton that supports homepage location in two ways: a compensation locate and a per-Wi-Fi
 * counter. The compensation locate asks for a fresh high-accuracy fix and measures its distance
 * from a cached location. If the distance exceeds a threshold, it either hands the encoded fix to
 * the caller or, on the main thread, acts on homepageReady or sets pendingLocate. The counter is
 * kept in SharedPreferences under the connected access point's BSSID. It only grows after
 * onRealtimeLocateSuccess sets realtimeSuccess, and isWifiAddressCacheHit compares it with a
 * configured threshold.
 */
package me.ele.shopping.loader.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.address.location.LocationHelper;
import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.MainHandler;
import me.ele.foundation.Application;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.WifiLocationListener;
import me.ele.location.ELMLocation;
import me.ele.location.LocationError;
import me.ele.location.LocationManager3;
import me.ele.location.listener.CompletionListener;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;
import me.ele.service.address.AddressManager;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 首页定位加速器：补偿定位与 wifi 地址缓存计数
 */
public class LocateAccelerator {
    /**
     * This dispatcher is checked at the top of each method, and each anonymous class declares its
     * own. When AndroidInstantRuntime.support accepts a method's id, that method's body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * This holds the handle of the latest compensation request. The callback's release() completes
     * it and sets it back to null, and a second startCompensationLocate before then overwrites the
     * first handle.
     */
    private CompletionListener locationHandle = null;
    private static final String TAG = "LocateAccelerator";

    // 首页是否就绪
    private boolean homepageReady = false;
    // 补偿定位结果在等待首页就绪
    private boolean pendingLocate = false;
    /**
     * onRealtimeLocateSuccess sets this flag and reset clears it. While it is false,
     * markWifiAddressCache counts nothing.
     */
    private boolean realtimeSuccess = false;
    /**
     * The compensation callback reads this flag. When it is true, a correction takes the
     * main-thread path instead of the direct callback. Inside this class it is only written by
     * reset, which sets it to false.
     */
    public AtomicBoolean locating = new AtomicBoolean(false);

    /**
     * This is the SharedPreferences file that holds one integer count per BSSID.
     */
    private static final String PREFS_NAME = "eleme_homepage_location";
    // key 为 wifi BSSID，value 为计数
    private SharedPreferences prefs;

    static {
        ReportUtil.addClassCallTime(345218244);
    }

    /**
     * This is the holder idiom. INSTANCE is built when SingletonHolder is first initialised on the
     * first getInstance call, and JVM class initialisation ensures it is created once.
     */
    static class SingletonHolder {
        private static final LocateAccelerator INSTANCE;

        static {
            ReportUtil.addClassCallTime(-514372180);
            INSTANCE = new LocateAccelerator();
        }
    }

    public static LocateAccelerator getInstance() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6204")) {
            return (LocateAccelerator) ipChange.ipc$dispatch("6204", new Object[0]);
        }

        return SingletonHolder.INSTANCE;
    }

    private LocateAccelerator() {
    }


    /**
     * 重置所有状态
     */
    public void reset() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6223")) {
            ipChange.ipc$dispatch("6223", new Object[]{this});
        } else {

            // reset leaves locationHandle and the stored Wi-Fi counts alone, so a compensation
            // request that is already running still completes and releases its handle.
            this.homepageReady = false;
            this.pendingLocate = false;
            this.realtimeSuccess = false;
            this.locating.set(false);

        }

    }



    /**
     * 补偿定位：高精度重新定位，并与 cached 比较距离
     * <ul>
     *   <li>阈值 ≤ 0 或偏移 ≤ 阈值 → 仅上报与记录日志</li>
     *   <li>偏移 > 阈值 → 未在定位且有回调时直接回调编码后的定位；
     *   否则切到主线程，首页已就绪则重新请求地址，未就绪则标记 pending</li>
     * </ul>
     */
    public void startCompensationLocate(ELMLocation cached, String cacheType, LocateCallback callback) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6189")) {
            ipChange.ipc$dispatch("6189", new Object[]{this, cached, cacheType, callback});
        } else {

            // When this config switch is off, no location is requested and the callback is never
            // called.
            if (!HomeBizConfig.getInstance().isPreLocateCompensationEnabled()) {
                return;
            }

            HomeLog.logInfo(TAG, "start compensationLocate", false);
            BaseApplication.getInstance(LocationHelper.class);
            // The returned handle is stored so that release() can complete it after onLocation or
            // onError. The request uses high-accuracy priority and sends "x-thread" set to "child"
            // as a parameter.
            locationHandle = LocationManager3.requestLocationWithPriorityFlagAndParams(new LocationCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1042251857);
                    ReportUtil.addClassCallTime(931508586);
                }

                @Override
                public void onLocation(ELMLocation location) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6169")) {
                        ipChange.ipc$dispatch("6169", new Object[]{this, location});
                    } else {

                        // A missing cached or fresh location is treated as a failure.
                        // onError(null) reports an empty errorCode and releases the handle. The
                        // release() below then finds the handle already null, and the fresh
                        // location is still forwarded to WifiLocationListener.
                        if (cached == null || location == null) {
                            this.onError((LocationError) null);
                        } else {
                            // The distance is reported in the monitor_locate_count event before
                            // any threshold check, so every successful compensation is tracked,
                            // including those that need no correction.
                            double distance = cached.distanceTo(location);
                            HashMap<String, String> exceptionConfig = new HashMap<>();
                            exceptionConfig.put("phase", "preLocateCompensation");
                            exceptionConfig.put("success", "true");
                            exceptionConfig.put("cacheType", cacheType);
                            HashMap<String, Object> attributes = new HashMap<>();
                            attributes.put("distance", String.valueOf(distance));
                            APFAnswers.getInstance().trackPageViewWithType("monitor_locate_count", attributes, exceptionConfig, "Locate", LogLevel2.Error);
                            long correctMeters;
                            // Wi-Fi address cache results use their own threshold. Every other
                            // cacheType, null included, falls back to the pre-locate threshold.
                            if ("wifiAddressCache".equals(cacheType)) {
                                HomeLog.logInfo(TAG, "compensationLocate success, is wifiAddressCache", false);
                                correctMeters = HomeBizConfig.getInstance().getWifiAddressCorrectMeters();
                            } else {
                                correctMeters = HomeBizConfig.getInstance().getPreLocateCorrectMeters();
                            }
                            HomeLog.logInfo(TAG, "compensationLocate success, distance=" + distance + ", correctMeters=" + correctMeters, false);
                            // A threshold of zero or less turns correction off. For example, with
                            // a threshold of 200 a distance of 350.5 is corrected, while a
                            // distance of 150 is only logged.
                            if (correctMeters > 0 && distance > correctMeters) {
                                // 补偿定位偏移超过阈值，需要纠正
                                // 未在定位且有回调 -> 直接回调编码后的定位
                                if (!locating.get() && callback != null) {
                                    // This runs on the thread that delivered onLocation, unlike
                                    // the posted branch.
                                    callback.onResult(LocationUtils.encodeLocation(location));
                                    // 否则 -> 切到主线程处理
                                } else {
                                    // Posting keeps the reads and writes of homepageReady and
                                    // pendingLocate on the main thread.
                                    MainHandler.HANDLER.post(new Runnable() {
                                        private static transient IpChange $ipChange;

                                        static {
                                            ReportUtil.addClassCallTime(876655774);
                                            ReportUtil.addClassCallTime(-1390502639);
                                        }

                                        @Override
                                        public void run() {

                                            IpChange ipChange = $ipChange;
                                            if (AndroidInstantRuntime.support(ipChange, "6077")) {
                                                ipChange.ipc$dispatch("6077", new Object[]{this});
                                            } else {

                                                // 首页已就绪 -> 立即请求
                                                if (homepageReady) {
                                                    // reset runs first and clears homepageReady along
                                                    // with the other flags, so a later correction waits
                                                    // for markHomepageReady again.
                                                    reset();
                                                    HomeLog.logInfo(TAG, "Homepage ready, requestAddress", false);
                                                    AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
                                                    if (addressManager != null) {
                                                        // Here `this` is the Runnable, and it is passed as
                                                        // the first argument to setAddressVisible.
                                                        addressManager.setAddressVisible(this, false);
                                                    }
                                                    // 首页未就绪 -> 标记 pending
                                                } else {
                                                    HomeLog.logInfo(TAG, "Homepage not ready, waiting", false);
                                                    // No code in this class acts on this flag later.
                                                    // isPendingLocate exposes it and reset clears it.
                                                    pendingLocate = true;
                                                }

                                            }

                                        }
                                    });
                                }
                            }
                        }

                        // This runs after both branches of the null check. Because release() sets
                        // the handle to null, the handle is completed at most once even when
                        // onError has already released it.
                        release();

                        // The fresh location, which may be null, is forwarded to
                        // WifiLocationListener whatever the distance or threshold.
                        WifiLocationListener.getInstance().onLocation(location);

                    }

                }

                @Override
                public void onError(LocationError error) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6166")) {
                        ipChange.ipc$dispatch("6166", new Object[]{this, error});
                    } else {

                        HomeLog.logInfo(TAG, "compensationLocate fail", false);
                        HashMap<String, String> exceptionConfig = new HashMap<>();
                        exceptionConfig.put("phase", "preLocateCompensation");
                        exceptionConfig.put("success", "false");
                        exceptionConfig.put("cacheType", cacheType);
                        HashMap<String, Object> attributes = new HashMap<>();
                        // A null error gives an empty errorCode. That is the path taken from
                        // onLocation's null check.
                        attributes.put("errorCode", error != null ? String.valueOf(error.getErrorCode()) : "");
                        APFAnswers.getInstance().trackPageViewWithType("monitor_locate_count", attributes, exceptionConfig, "Locate", LogLevel2.Error);
                        release();

                    }

                }

                /**
                 * 释放底层定位资源
                 */
                private void release() {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6176")) {
                        ipChange.ipc$dispatch("6176", new Object[]{this});
                    } else {

                        // The null check lets release be called twice safely: the second call
                        // finds nothing to complete.
                        if (locationHandle != null) {
                            locationHandle.onComplete();
                            locationHandle = null;
                        }

                    }

                }
            }, LocationPriority.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));

        }

    }


    /**
     * 标记首页已就绪
     */
    public void markHomepageReady() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6200")) {
            ipChange.ipc$dispatch("6200", new Object[]{this});
        } else {

            // Marking the homepage ready does not replay a deferred correction. pendingLocate
            // stays set until reset or a later main-thread correction.
            homepageReady = true;

        }

    }


    /**
     * 是否有pending的补偿定位请求
     */
    public boolean isPendingLocate() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6219")) {
            return ((Boolean) ipChange.ipc$dispatch("6219", new Object[]{this})).booleanValue();
        }

        return pendingLocate;

    }


    /**
     * 实时定位成功
     * <p>
     * wifi 地址缓存开启时标记 realtimeSuccess=true，之后 markWifiAddressCache 才会计数
     */
    public void onRealtimeLocateSuccess() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6220")) {
            ipChange.ipc$dispatch("6220", new Object[]{this});
        } else {

            // While the Wi-Fi address cache is disabled, realtimeSuccess stays false, so
            // markWifiAddressCache never counts.
            if (!HomeBizConfig.getInstance().isWifiAddressCacheEnabled()) {
                return;
            }

            HomeLog.logInfo(TAG, "realtimeLocateSuccess", false);
            realtimeSuccess = true;

        }

    }


    /**
     * 标记 wifi 地址缓存
     * <p>
     * 仅当 realtimeSuccess=true 且能获取到有效的 wifi mac 时，
     * 对该 wifi 的命中计数 +1
     */
    public void markWifiAddressCache() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6216")) {
            ipChange.ipc$dispatch("6216", new Object[]{this});
        } else {

            if (!realtimeSuccess) {
                return;
            }

            String mac = getWifiMacAddress();
            HomeLog.logInfo(TAG, "markWifiAddressCache: macAddress=" + mac, false);
            if (!isValidMacAddress(mac)) {
                return;
            }

            // This is a read-increment-write. A missing key reads as 0, so the first mark stores
            // 1. apply() updates memory at once and writes to disk asynchronously.
            int count = getPrefs().getInt(mac, 0);
            getPrefs().edit().putInt(mac, count + 1).apply();

        }

    }

    private SharedPreferences getPrefs() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6197")) {
            return (SharedPreferences) ipChange.ipc$dispatch("6197", new Object[]{this});
        }

        // The preferences are opened lazily on first use and then reused from the field.
        if (prefs == null) {
            prefs = Application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;

    }

    /**
     * This returns the connected access point's BSSID, not the device's own MAC. It returns null
     * when there is no context, no WifiManager or no connection info.
     */
    private String getWifiMacAddress() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6193")) {
            return (String) ipChange.ipc$dispatch("6193", new Object[]{this});
        }

        Context context = Application.getApplicationContext();
        if (context != null) {
            Object systemService = context.getSystemService(Context.WIFI_SERVICE);
            // The instanceof test also rejects a null service.
            if (systemService instanceof WifiManager) {
                WifiInfo wifiInfo = ((WifiManager) systemService).getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getBSSID();
                }
            }
        }
        return null;

    }

    private boolean isValidMacAddress(String mac) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6211")) {
            return ((Boolean) ipChange.ipc$dispatch("6211", new Object[]{this, mac})).booleanValue();
        } else {

            if (TextUtils.isEmpty(mac)) {
                return false;
            }
            // Input is trimmed before comparison, and empty or null input is rejected first. The
            // first two placeholders are compared case-sensitively, while the all-ff address
            // ignores case.
            String trimMac = mac.trim();
            return !trimMac.equals("00:00:00:00:00:00")
                    && !trimMac.equals("02:00:00:00:00:00")
                    && !trimMac.equalsIgnoreCase("ff:ff:ff:ff:ff:ff");

        }

    }


    /**
     * 判断当前 wifi 是否已达到有效次数门槛
     */
    public boolean isWifiAddressCacheHit() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6207")) {
            return ((Boolean) ipChange.ipc$dispatch("6207", new Object[]{this})).booleanValue();
        } else {

            String mac = getWifiMacAddress();
            if (!isValidMacAddress(mac)) {
                return false;
            }
            // For example, with a valid-times threshold of 3, counts 0 to 2 miss and 3 or more
            // hit. Unlike marking, this check does not depend on realtimeSuccess.
            int count = getPrefs().getInt(mac, 0);
            return count >= HomeBizConfig.getInstance().getWifiAddressValidTimes();

        }

    }

    /**
     * 定位回调
     */
    public interface LocateCallback {
        /**
         * This receives the fix already passed through LocationUtils.encodeLocation. Only the
         * direct branch of the compensation callback calls it.
         */
        void onResult(String encodedLocation);
    }
}
