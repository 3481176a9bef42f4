/*
 * Serves three Wi-Fi queries to web pages through the bridge: a fresh scan, the currently
 * connected network, and the last scan cached in static fields. A scan request checks the Wi-Fi
 * switch, location permission and location mode, registers a broadcast receiver and starts a scan.
 * The answer arrives asynchronously when the system reports scan results; the receiver then
 * unregisters itself and the results are turned into a JSON list. Replies go to the callback
 * stored by the most recent execute call, and each finished scan refreshes the static cache so any
 * instance can return it later.
 */
package me.ele.warlock.o2okb.jsbridge;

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
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class WifiInfoJSBridge extends WVApiPlugin {

    @Deprecated
    private static final String EVENT_START_WIFI = "startWifi";
    @Deprecated
    private static final String EVENT_STOP_WIFI = "stopWifi";
    private static final String EVENT_GET_WIFI_LIST = "getWifiList";
    private static final String EVENT_GET_CONNECTED_WIFI = "getConnectedWifi";
    private static final String EVENT_GET_LAST_WIFI_LIST = "getLastWifiList";

    private WifiManager mWifiManager;
    private WVCallBackContext mCallback;
    private static JSONArray sLastWifiList;
    private static long sLastWifiTimeStamp;

    /**
     * Unregistering before processing stops later system scans from reaching this receiver and
     * sending another reply.
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                unregisterWifiReceiver();
                processScanResult();
            }
        }
    };

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // Kept for the asynchronous scan reply; a new execute call replaces it, so a pending scan
        // answers whichever callback arrived last.
        mCallback = callback;

        switch (action) {
            case EVENT_GET_WIFI_LIST:
                getWifiList();
                return true;
            case EVENT_GET_CONNECTED_WIFI:
                getConnectedWifi();
                return true;
            case EVENT_GET_LAST_WIFI_LIST:
                getLastWifiList();
                return true;
            // deprecated events are only acknowledged
            case EVENT_START_WIFI:
            case EVENT_STOP_WIFI:
                callSucceed();
                return true;
            default:
                return false;
        }
    }

    private void callSucceed() {
        if (mCallback != null) {
            mCallback.success();
        }
    }

    /**
     * All send helpers do nothing when no callback has been stored, as on an instance that has
     * only run preloadWifiList.
     */
    private void callSucceed(WVResult result) {
        if (mCallback != null) {
            mCallback.success(result);
        }
    }

    /**
     * Failures carry a single errMsg entry holding the message text.
     */
    private void callFailed(String errMsg) {
        if (mCallback != null) {
            WVResult failedInfo = new WVResult();
            failedInfo.addData("errMsg", errMsg);
            mCallback.error(failedInfo);
        }
    }

    private void registerWifiReceiver() {
        if (mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mWifiReceiver, filter);
        }
    }

    /**
     * The catch swallows the exception unregisterReceiver throws when the receiver is not
     * currently registered.
     */
    private void unregisterWifiReceiver() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mWifiReceiver);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Created lazily from mContext, so mContext must be non-null before the first Wi-Fi call; the
     * same manager is reused afterwards.
     */
    private WifiManager getWifiManager() {
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    /**
     * Starts a scan ahead of any page request so the static cache gets filled; unlike getWifiList
     * it skips the scan silently when any check fails.
     */
    public void preloadWifiList(Context context) {
        initialize(context, null);
        if (getWifiManager().isWifiEnabled() && isAppPermissionOPen() && isGpsSwitchOPen()) {
            registerWifiReceiver();
            PrivacyLocation.startScan(getWifiManager());
        }
    }

    /**
     * Checks run in the order Wi-Fi switch, permission, location mode, and only the first failure
     * is reported; on success nothing is sent here, because the reply comes from
     * processScanResult.
     */
    private void getWifiList() {
        if (!getWifiManager().isWifiEnabled()) {
            callFailed("未打开 WiFi 开关");
            return;
        }
        if (!isAppPermissionOPen()) {
            callFailed("未获得定位权限");
            return;
        }
        if (!isGpsSwitchOPen()) {
            callFailed("未打开 GPS 定位开关");
            return;
        }

        // Registered before the scan starts so the results broadcast cannot arrive before anyone
        // is listening.
        registerWifiReceiver();
        PrivacyLocation.startScan(getWifiManager());
    }

    private void getConnectedWifi() {
        if (!getWifiManager().isWifiEnabled()) {
            callFailed("未打开 WiFi 开关");
            return;
        }
        WifiInfo wifiInfo = PrivacyLocation.getConnectionInfo(getWifiManager());
        // A null connection info is reported as failure rather than as empty fields.
        if (wifiInfo != null) {
            WVResult result = new WVResult();
            result.addData("SSID", wifiInfo.getSSID());
            result.addData("BSSID", wifiInfo.getBSSID());
            result.addData("RSSI", PrivacyApi.getRssi(wifiInfo));
            callSucceed(result);
        } else {
            callFailed("未获取到 WiFi 信息");
        }
    }

    private void getLastWifiList() {
        // An unset or empty cache is a failure; ts is the millisecond time taken when the cached
        // scan was processed.
        if (CollectionUtils2.isCollectionEmpty(sLastWifiList)) {
            callFailed("没有缓存的 WiFi 列表");
        } else {
            WVResult data = new WVResult();
            data.addData("wifiList", sLastWifiList);
            data.addData("ts", sLastWifiTimeStamp);
            callSucceed(data);
        }
    }

    /**
     * Each ScanResult becomes an object with SSID, BSSID and RSSI, the signal level in dBm. An
     * empty result list is reported as failure and leaves the cache unchanged, and any exception
     * is reported with its class name.
     */
    private void processScanResult() {
        try {
            List<ScanResult> scanResults = PrivacyLocation.getScanResults(getWifiManager());
            if (CollectionUtils2.isCollectionEmpty(scanResults)) {
                callFailed("扫描 WiFi 失败");
                return;
            }

            JSONArray wifiList = new JSONArray(scanResults.size() * 2 );
            for (ScanResult result : scanResults) {
                JSONObject wifi = new JSONObject();
                wifi.put("SSID", result.SSID);
                wifi.put("BSSID", result.BSSID);
                wifi.put("RSSI", result.level);
                wifiList.add(wifi);
            }

            long ts = System.currentTimeMillis();
            WVResult data = new WVResult();
            data.addData("wifiList", wifiList);
            data.addData("ts", ts);
            callSucceed(data);

            // Written only after the success reply, using the same ts that was sent, so
            // getLastWifiList reports the time the page already saw.
            sLastWifiList = (JSONArray) wifiList.clone();
            sLastWifiTimeStamp = ts;

        } catch (Exception e) {
            callFailed("未知错误: " + e.getClass().getName());
        }
    }

    /**
     * Only coarse location is checked; below API 23 permissions are granted at install, so true is
     * returned, and any exception counts as not granted.
     */
    private boolean isAppPermissionOPen() {
        try {
            Context context = mContext.getApplicationContext();
            if (context == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                boolean coarseOPen = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                return coarseOPen;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A location_mode of 0 means location is off; before API 24, or if reading the setting throws,
     * the check passes so the scan is attempted anyway.
     */
    private boolean isGpsSwitchOPen() {
        Context context = mContext.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                int state = Settings.Secure.getInt(context.getContentResolver(), "location_mode", 0);
                return state != 0;
            } catch (Throwable e) {
                return true;
            }
        } else {
            return true;
        }
    }
}
