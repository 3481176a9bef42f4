/*
 * Collects Wi-Fi link details and estimates how fast the device is moving from location fixes,
 * through one process-wide instance that holds only a weak reference to the application context.
 * getWifiInfo reads the connection under a static lock and reuses the result for a configurable
 * interval, giving each caller its own copy. getMoveSpeed returns the last computed speed and,
 * when its conditions hold, starts location monitoring. Start and stop run on the main thread,
 * reposting themselves there when called elsewhere, and location callbacks feed updateSpeed, which
 * turns consecutive fixes into km/h. All speed state is guarded by speedLock.
 */
package com.taobao.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taobaoavsdk.AVSDKLog;

import java.lang.ref.WeakReference;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class TrtcSignalStrengthUtils {

    /**
     * Every public method treats a cleared reference (null context) as "no data" and returns
     * defaults instead of failing.
     */
    private final WeakReference<Context> appContextRef;
    /**
     * Static, like the cache fields it guards, so the cached Wi-Fi values survive resetInstance
     * and are shared by every instance.
     */
    private static final Object wifiInfoLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile TrtcSignalStrengthUtils instance;

    /**
     * Kept as a field so cleanup can remove exactly this posted instance from mainHandler.
     */
    private final Runnable startMonitoringSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            startMonitoringSpeed();
        }
    };

    private final Runnable stopMonitoringSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            stopMonitoringSpeed();
        }
    };

    private TrtcSignalStrengthUtils(Context context) {
        this.appContextRef = new WeakReference<>(context.getApplicationContext());
    }

    // WiFi get缓存间隔：毫秒，默认30秒，可通过 setWifiInfoCacheInterval 动态设置
    private static volatile long mWifiInfoCacheIntervalMs = 30000;
    /**
     * Null means nothing has been fetched yet, which forces a fetch whatever mLastFetchElapsedTime
     * holds.
     */
    private static TrtcNetworkStats.wifiInfo mCachedWifiInfo = null;
    private static long mLastFetchElapsedTime = 0L;

    /**
     * 设置WiFi信息缓存间隔
     * @param intervalMs 缓存间隔（毫秒），必须 > 0
     */
    public void setWifiInfoCacheInterval(long intervalMs) {
        // Zero or negative values are ignored and the previous interval stays in force.
        if (intervalMs > 0) {
            mWifiInfoCacheIntervalMs = intervalMs;
        }
    }

    /**
     * 重置WiFi信息缓存（仅用于测试）
     */
    public static void resetWifiInfoCacheForTest() {
        synchronized (wifiInfoLock) {
            mCachedWifiInfo = null;
            mLastFetchElapsedTime = 0L;
        }
    }

    /**
     * Only the context from the first call is used; context arguments on later calls are ignored.
     */
    public static TrtcSignalStrengthUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (TrtcSignalStrengthUtils.class) {
                if (instance == null) {
                    instance = new TrtcSignalStrengthUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * 重置单例实例（用于测试或释放资源）
     * 会清理所有监听器和资源，确保单例可以重新创建
     */
    public static void resetInstance() {
        synchronized (TrtcSignalStrengthUtils.class) {
            if (instance != null) {
                // The Wi-Fi cache is static and is not cleared here, so a new instance starts with
                // the old cached values.
                instance.cleanup();
                instance = null;
            }
        }
    }

    private Context getAppContext() {
        return appContextRef.get();
    }  

    /**
     * 清理所有资源
     * 包括停止 GPS 监听、清空状态等
     */
    private void cleanup() {
        stopMonitoringSpeed();
        // Drops any start or stop requests still queued on the main handler, so a queued start
        // cannot register listeners again after the reset.
        mainHandler.removeCallbacks(startMonitoringSpeedRunnable);
        mainHandler.removeCallbacks(stopMonitoringSpeedRunnable);
        synchronized (speedLock) {
            isStartMonitoringSpeed = false;
            lastLocation = null;
            // -1 is the "no speed computed yet" value that getMoveSpeed reports until two usable
            // fixes arrive.
            speedKmph = -1;
            getSpeedSuccess = false;
        }
    }

    /**
     * 获取Wi-Fi信号信息
     */
    public TrtcNetworkStats.wifiInfo getWifiInfo() {
        TrtcNetworkStats.wifiInfo wifiInfo = new TrtcNetworkStats.wifiInfo();
        Context context = getAppContext();
        if (context == null) {
            // The caller gets a wifiInfo with default field values.
            return wifiInfo;
        }

        try {
            synchronized (wifiInfoLock) {
                // Cache hit example: interval 30000, last fetch at 100000 ms, now 120000 ms; 20000
                // < 30000, so the cached values are copied and returned.
                if (mCachedWifiInfo != null && SystemClock.elapsedRealtime() - mLastFetchElapsedTime < mWifiInfoCacheIntervalMs) {
                    copyWifiInfo(mCachedWifiInfo, wifiInfo);
                    return wifiInfo;
                }
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return wifiInfo;
                }
                // The timestamp is set before the fetch, so if a later step throws, this empty
                // placeholder is what callers receive until the interval passes.
                mCachedWifiInfo = new TrtcNetworkStats.wifiInfo();
                mLastFetchElapsedTime = SystemClock.elapsedRealtime();

                WifiInfo wifiConnectionInfo = PrivacyLocation.getConnectionInfo(wifiManager);
                AVSDKLog.e("AVSDK", "getWifiInfo call getConnectionInfo, rssi: " + (wifiConnectionInfo != null ? PrivacyApi.getRssi(wifiConnectionInfo) : "null"));
                TrtcNetworkStats.wifiInfo fetchedWifiInfo = new TrtcNetworkStats.wifiInfo();
                // With no connection info, an object with default fields is cached and returned
                // for the whole interval.
                if (null != wifiConnectionInfo) {
                    // ========== RSSI信号强度信息 ==========
                    fetchedWifiInfo.wifiRssi = String.valueOf(PrivacyApi.getRssi(wifiConnectionInfo));

                    // ========== WiFi标准 (Android 11+) ==========
                    fetchedWifiInfo.wifiStandard = getWifiStandardName(wifiConnectionInfo);

                    // ========== 接收链路速度 ==========
                    fetchedWifiInfo.wifilinkSpeed = wifiConnectionInfo.getLinkSpeed();
                    // Below API 29 the receive speed is reported as 0.
                    fetchedWifiInfo.wifiRxSpeed = Build.VERSION.SDK_INT >= 29 ? wifiConnectionInfo.getRxLinkSpeedMbps() : 0;
                    // ========== 频率信息 (API 21+) ==========
                    if (Build.VERSION.SDK_INT >= 21) {
                        fetchedWifiInfo.wifiFrequency = parseFrequencyToBand(wifiConnectionInfo.getFrequency());
                    } else {
                        fetchedWifiInfo.wifiFrequency = "";
                    }
                }
                //update cache
                mCachedWifiInfo = fetchedWifiInfo;
                // Callers get their own object, so assigning its fields does not change the cached
                // one.
                copyWifiInfo(mCachedWifiInfo, wifiInfo);
            }
        } catch (Exception ignored) {
        }

        return wifiInfo;
    }

    private static void copyWifiInfo(TrtcNetworkStats.wifiInfo source, TrtcNetworkStats.wifiInfo dest) {
        dest.wifiRssi = source.wifiRssi;
        dest.wifiStandard = source.wifiStandard;
        dest.wifilinkSpeed = source.wifilinkSpeed;
        dest.wifiRxSpeed = source.wifiRxSpeed;
        dest.wifiFrequency = source.wifiFrequency;
    }

    /**
     * Example: 2437 gives "2.4GHz", 5180 gives "5GHz", and 5955 gives "6GHz" only on API 31 and
     * above, otherwise "Unknown"; values in the gaps, such as 5900, are also "Unknown".
     */
    public String parseFrequencyToBand(int frequencyMHz) {
        if (frequencyMHz >= 2400 && frequencyMHz <= 2500) {
            return "2.4GHz";
        } else if (frequencyMHz >= 5170 && frequencyMHz <= 5895) {
            return "5GHz";
        } else if (Build.VERSION.SDK_INT >= 31) {
            if (frequencyMHz >= 5925 && frequencyMHz <= 7125) {
                return "6GHz";
            }
        }
        return "Unknown";
    }

    /**
     * 安全获取WiFi标准名称
     */
    private String getWifiStandardName(WifiInfo wifiInfo) {
        // The raw numeric standard from the platform is returned as a string; it is not mapped to
        // a name.
        if (Build.VERSION.SDK_INT >= 30) {
            // Android 11+ 使用官方API
            int standard = wifiInfo.getWifiStandard();
            return String.valueOf(standard);
        } else {
            // Android 11以下返回空字符串而不是null
            return "";
        }
    }

    private SpeedLocationListener locationListener = null;
    private LocationManager locationManager = null;
    private Location lastLocation = null;
    private float speedKmph = -1;
    private boolean isStartMonitoringSpeed = false;
    /**
     * Becomes true after the first pair of fixes with increasing timestamps and is reset only by
     * cleanup.
     */
    private boolean getSpeedSuccess = false;

    // GPS 监控间隔：秒，默认 5 秒，可通过 getMoveSpeed() 动态设置
    private int mGetMoveSpeedInterval = 5;
    // 用于保护 isStartMonitoringSpeed、locationListener、locationManager 等共享状态
    private final Object speedLock = new Object();

    /**
     * Static and holding only a weak reference, so the registered listener does not keep the
     * instance alive; once the instance is gone, new fixes are dropped.
     */
    public static class SpeedLocationListener implements LocationListener {
        private final WeakReference<TrtcSignalStrengthUtils> outerRef;

        SpeedLocationListener(TrtcSignalStrengthUtils outer) {
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        public void onLocationChanged(Location location) {
            TrtcSignalStrengthUtils outer = outerRef.get();
            if (outer != null) {
                // Fixes from both the GPS and the network provider go through this one path, so
                // consecutive fixes may come from different providers.
                outer.updateSpeed(location.getProvider(), location);
            }
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    public void startMonitoringSpeed() {
        try {
            // Off the main thread the call only queues itself and returns, so monitoring is not
            // yet active when it returns.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(startMonitoringSpeedRunnable);
                return;
            }
            Context context = getAppContext();
            if (context == null) {
                AVSDKLog.e("AVSDK", "move speed context is null");
                return;
            }
            synchronized (speedLock) {
                // Prevents a second registration while one is active.
                if (isStartMonitoringSpeed) {
                    AVSDKLog.e("AVSDK", "move speed already monitoring, skip");
                    return;
                }
                // Without fine location permission nothing is registered and the flag stays false,
                // so a later getMoveSpeed call will try again.
                if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (locationListener == null) {
                        locationListener = new SpeedLocationListener(this);
                    }
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {
                        boolean enabled = false;
                        // 两个 provider 都请求，确保至少走到一个
                        try {
                            // Both providers share one listener, use a minimum distance of 0, and
                            // wait at least the interval between updates; an interval of 5 gives
                            // 5000 ms.
                            PrivacyLocation.requestLocationUpdates(locationManager, LocationManager.GPS_PROVIDER, mGetMoveSpeedInterval * 1000, 0.0f, locationListener);
                            enabled = true;
                        } catch (Exception e) {
                            AVSDKLog.e("AVSDK", "move speed GPS_PROVIDER e: " + e.getMessage());
                        }
                        try {
                            PrivacyLocation.requestLocationUpdates(locationManager, LocationManager.NETWORK_PROVIDER, mGetMoveSpeedInterval * 1000, 0.0f, locationListener);
                            enabled = true;
                        } catch (Exception e) {
                            AVSDKLog.e("AVSDK", "move speed NETWORK_PROVIDER e: " + e.getMessage());
                        }
                        // Monitoring counts as started if at least one provider accepted the
                        // request; otherwise the references are cleared so the next attempt starts
                        // fresh.
                        if (enabled) {
                            isStartMonitoringSpeed = true;
                        } else {
                            locationListener = null;
                            locationManager = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AVSDKLog.e("AVSDK", "startMonitoringSpeed e: " + e);
        }
    }

    public void stopMonitoringSpeed() {
        try {
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                mainHandler.post(stopMonitoringSpeedRunnable);
                return;
            }
            synchronized (speedLock) {
                if (locationManager != null && locationListener != null) {
                    try {
                        // One removeUpdates call covers both providers because they share this
                        // listener.
                        locationManager.removeUpdates(locationListener);
                        AVSDKLog.e("AVSDK", "move speed remove locationListener");
                    } catch (Exception e) {
                        AVSDKLog.e("AVSDK", "Exception: ", e);
                    }
                }
                isStartMonitoringSpeed = false;
                locationListener = null;
                locationManager = null;
                // lastLocation is cleared so the next session does not compute a speed across the
                // gap, while speedKmph is kept and still reported by getMoveSpeed.
                lastLocation = null;
            }
        } catch (Exception e) {
            // 异常吞掉，避免影响主流程
            AVSDKLog.e("AVSDK", "stopMonitoringSpeed: " + e.getMessage(), e);
        }
    }

    /**
     * Speed is distance over elapsed fix time, converted from m/s to km/h; for example, 50 m over
     * 10000 ms is 5 m/s, times 3.6, giving 18 km/h. A fix whose timestamp is not later than the
     * previous one gives no speed, but it still becomes the new reference fix.
     */
    public void updateSpeed(String provider, Location location) {
        synchronized (speedLock) {
            if (lastLocation != null && location != null) {
                long deltaTime = location.getTime() - lastLocation.getTime();
                if (deltaTime > 0) {
                    float distance = lastLocation.distanceTo(location);
                    // 速度计算
                    speedKmph = (distance / (deltaTime / 1000.0f)) * 3.6f;
                    getSpeedSuccess = true;
                    AVSDKLog.e("AVSDK", "move speed updateSpeed by gps: " + speedKmph);
                }
            }
            lastLocation = location;
        }
    }

    public TrtcNetworkStats.moveSpeed getMoveSpeed(boolean gpsCheckEnabled, int interval, boolean useCachedIfWifi) {
        TrtcNetworkStats.moveSpeed speedStats = new TrtcNetworkStats.moveSpeed();
        try {
            synchronized (speedLock) {
                speedStats.moveSpeed = speedKmph;
                speedStats.getSpeedSuccess = getSpeedSuccess;
                // Monitoring starts only when it is not already running, the caller enables it,
                // the API level is above Q, and checkWiFiControlled allows it. On the main thread
                // startMonitoringSpeed re-enters this same lock, which Java allows for the same
                // thread.
                if (!isStartMonitoringSpeed && gpsCheckEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && checkWiFiControlled(useCachedIfWifi)) {
                    mGetMoveSpeedInterval = interval;
                    startMonitoringSpeed();
                }
            }
        } catch (Exception e) {
            AVSDKLog.e("AVSDK", "getMoveSpeed e: " + e);
        }
        return speedStats;
    }

    /**
     * Returns the argument only when the active network has Wi-Fi transport. In every other case
     * (mobile data, no network, a null context, API levels below M or an exception) it returns
     * true, so with a false argument monitoring is suppressed only while on Wi-Fi.
     */
    public boolean checkWiFiControlled(boolean userWifi){
        try {
            Context context = getAppContext();
            ConnectivityManager connectivityManager = null;
            if (context != null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivityManager != null){
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return userWifi;
                }
            }
        } catch (Exception ignored) {
        }

        return true;
    }

}
