/*
 * Serves the web page's Wi-Fi calls: turning Wi-Fi on, scanning for nearby networks, reporting the
 * connected network and returning the last cached scan. Each call stores its callback in a field,
 * and every reply goes to the most recent callback, including the scan result that arrives later
 * through a broadcast. A scan registers a receiver for scan results, and when they arrive the
 * receiver is removed. The networks are then sent as a JSON list with a timestamp, and a copy is
 * cached in static fields. The started flag and the cache are static, so they are shared by all
 * instances.
 */
package me.ele.warlock.o2ohome.jsbridge;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 获取wifi信息
 */
public class WifiInfoJSBridge extends WVApiPlugin {

    private final static String EVENT_START_WIFI = "startWifi"; // 初始化wifi模块，在使用其他接口前需先调用该接口
    private final static String EVENT_STOP_WIFI = "stopWifi"; // 关闭wifi模块，及相关资源
    private final static String EVENT_GET_WIFI_LIST = "getWifiList"; // 获取wifi下列表
    private final static String EVENT_GET_CONNECTED_WIFI = "getConnectedWifi"; // 获取已连接中的wifi信息
    private final static String EVENT_GET_LAST_WIFI_LIST = "getLastWifiList"; // 获取一次扫描的wifi列表
    /**
     * Kept per instance, so each plugin instance registers its own receiver at most once at a
     * time.
     */
    private boolean isRegistered = false; // 是否已经注册广播
    /**
     * Static, so a startWifi from one page is seen by every instance.
     */
    private static boolean isWifiStarted = false; // wifi服务是否启动
    /**
     * Holds the last non-empty scan result; sLastWifiTimeStamp holds the time it was built. Both
     * are shared by all instances.
     */
    private static JSONArray sLastWifiList;
    private static long sLastWifiTimeStamp;
    private WVCallBackContext callback;

    private WifiManager wifiManager;

    @Override
    protected boolean execute(String event, String params, WVCallBackContext callback) {
        // Replacing the callback here means a scan still running from an earlier call replies to
        // this newer callback.
        this.callback = callback;
        boolean isExecute = true;
        if (EVENT_START_WIFI.equals(event)) {
            isWifiStarted = startWifi();
        } else if (EVENT_STOP_WIFI.equals(event)) {
            stopWifi();
        } else if (EVENT_GET_WIFI_LIST.equals(event)) {
            getWifiList();
        } else if (EVENT_GET_CONNECTED_WIFI.equals(event)) {
            getConnectedWifi();
        } else if (EVENT_GET_LAST_WIFI_LIST.equals(event)) {
            getLastWifiList();
        } else {
            isExecute = false;
        }
        return isExecute;
    }

    /**
     * A null result sends a bare success with no data; with no callback stored, nothing is sent.
     */
    private void resultSuccess(WVResult ret) {
        if (callback != null) {
            if (ret != null) {
                callback.success(ret);
            } else {
                callback.success();
            }
        }
    }

    private void resultFail(String err) {
        if (callback != null) {
            // Errors carry their message under "errMsg".
            WVResult ret = new WVResult();
            ret.addData("errMsg", err);
            callback.error(ret);
        }
    }

    /**
     * 动态注册wifi广播
     */
    private void registerWifiReceiver() {
        // The flag stops the same receiver from being registered twice, and unregister resets it
        // so the next scan can register again.
        if (!isRegistered && mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mWifiReceiver, intentFilter);
            isRegistered = true;
        }
    }

    /**
     * 动态反注册wifi广播
     */
    private void unregisterWifiReceiver() {
        if (isRegistered && mContext != null) {
            mContext.unregisterReceiver(mWifiReceiver);
            isRegistered = false;
        }
    }

    /**
     * 获取WifiManager
     */
    private WifiManager getWifiManager() {
        // Looked up once and cached; callers call this and then use the wifiManager field
        // directly.
        if (wifiManager == null) {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    /**
     * 初始化wifi模块
     */
    private boolean startWifi() {
        getWifiManager();
        boolean enable = false;
        try {
            // If Wi-Fi is off it tries to switch it on. Any exception here is reported as
            // unsupported and returns false.
            enable = wifiManager.isWifiEnabled();
            if (!enable) {
                enable = wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            resultFail("当前系统不支持相关能力");
            return enable;
        }
        // The outcome is reported to the callback here, and the same boolean becomes isWifiStarted
        // in execute.
        if (enable) {
            resultSuccess(null);
        } else {
            resultFail("未打开 Wi-Fi 开关");
        }
        return enable;
    }

    /**
     * 关闭wifi模块
     */
    private void stopWifi() {
        getWifiManager();
        if (!isWifiStarted) {
            resultFail("未先调用startWifi接口");
        }
        if (!wifiManager.isWifiEnabled()) {
            resultFail("未打开 Wi-Fi 开关");
        }
        try {
            // Unregistering stops any pending scan result from reaching this instance; the started
            // flag is cleared whether or not that throws.
            unregisterWifiReceiver();
            isWifiStarted = false;
            resultSuccess(null);
        } catch (Exception e) {
            isWifiStarted = false;
            resultFail("当前系统不支持相关能力");
        }
    }

    /**
     * 获取wifi列表
     */
    private void getWifiList() {
        // Starts an asynchronous scan; the reply is not sent here but by processScanResult when
        // the scan-results broadcast arrives.
        getWifiManager();
        if (!isWifiStarted) {
            resultFail("未先调用startWifi接口");
        }
        if (!wifiManager.isWifiEnabled()) {
            resultFail("未打开 Wi-Fi 开关");
        }
        if (!isAppPermissionOPen()) {
            resultFail("系统其他错误: 未获得定位权限");
        }
        if (!this.isGpsSwitchOPen()) {
            resultFail("未打开 GPS 定位开关");
        }
        // 注册wifi广播
        registerWifiReceiver();
        // 开始扫描
        wifiManager.startScan();
    }

    /**
     * Fills the cache with no page involved: it initializes with the given context and no web
     * view. It scans only when Wi-Fi is on and both location permission and the location switch
     * allow it. On a fresh instance no callback is stored, so the result only updates the static
     * cache.
     */
    public void preloadWifiList(Context context) {
        initialize(context, null);
        getWifiManager();
        if (wifiManager.isWifiEnabled() && isAppPermissionOPen() && isGpsSwitchOPen()) {
            registerWifiReceiver();
            wifiManager.startScan();
        }
    }

    /**
     * 获取已连接中的wifi信息
     */
    private void getConnectedWifi() {
        getWifiManager();
        if (!isWifiStarted) {
            resultFail("未先调用startWifi接口");
        }
        if (!wifiManager.isWifiEnabled()) {
            resultFail("未打开 Wi-Fi 开关");
        }
        // Replies with the SSID, BSSID and RSSI of the current connection as the platform reports
        // them.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            WVResult ret = new WVResult();
            ret.addData("SSID", wifiInfo.getSSID());
            ret.addData("BSSID", wifiInfo.getBSSID());
            ret.addData("RSSI", wifiInfo.getRssi());
            resultSuccess(ret);
        } else {
            resultFail("未获取到wifi信息");
        }
    }

    /**
     * 获取扫描wifi列表
     */
    private void getLastWifiList() {
        getWifiManager();
        if (!isWifiStarted) {
            resultFail("未先调用startWifi接口");
        }
        if (!wifiManager.isWifiEnabled()) {
            resultFail("未打开 Wi-Fi 开关");
        }
        // Served from the static cache, so it returns the last scan made by any instance, together
        // with the timestamp recorded when that scan was processed.
        if (sLastWifiList == null || sLastWifiList.isEmpty()) {
            resultFail("没有缓存的wifi列表");
        } else {
            WVResult ret = new WVResult();
            ret.addData("wifiList", sLastWifiList);
            ret.addData("ts", sLastWifiTimeStamp);
            resultSuccess(ret);
        }
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only scan-result broadcasts are handled.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                processScanResult();
            }
        }
    };

    /**
     * 处理wifi扫描结果
     */
    private void processScanResult() {
        try {
            // Unregistering first means each scan delivers a single reply; a later getWifiList
            // registers again.
            unregisterWifiReceiver();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                // This is only the initial capacity, twice the number of results (12 for 6
                // networks); the list still gets one entry per network.
                JSONArray list = new JSONArray(scanResults.size() * 2);
                JSONObject wifi;
                for (ScanResult scanResult : scanResults) {
                    wifi = new JSONObject();
                    wifi.put("SSID", scanResult.SSID);
                    wifi.put("BSSID", scanResult.BSSID);
                    // RSSI is taken from ScanResult.level, which is in dBm.
                    wifi.put("RSSI", scanResult.level);
                    list.add(wifi);
                }
                long ts = System.currentTimeMillis();
                WVResult ret = new WVResult();
                ret.addData("wifiList", list);
                ret.addData("ts", ts);
                resultSuccess(ret);
                // A clone is cached so the reply and the cache hold separate arrays.
                sLastWifiList = (JSONArray) list.clone();
                sLastWifiTimeStamp = ts;
            } else {
                // A null or empty result list is reported as a scan failure and leaves the cache
                // unchanged.
                resultFail("系统其他错误: 扫描wifi失败");
            }
        } catch (Exception e) {
            // Any exception is reported with only its class name.
            resultFail("系统其他错误: " + e.getClass().getName());
        }
    }

    /**
     * Before Android M, location permission is granted at install, so it counts as granted. From M
     * on, ACCESS_COARSE_LOCATION must be granted at runtime. A missing application context or any
     * exception gives false.
     */
    private boolean isAppPermissionOPen() {
        try {
            Context context = mContext.getApplicationContext();
            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * 判断 gps 的总开关是否打开
     */
    private boolean isGpsSwitchOPen() {
        // LOCATION_MODE is read only from Android N on. There a value of 0, which means off and is
        // also the default when the setting is missing, gives false. On older versions, or if
        // reading throws, the switch is taken as on.
        Context context = mContext.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                int switchState = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
                if (switchState == 0) {
                    return false;
                }

            } catch (Throwable throwable) {

            }
        }
        return true;
    }

}
