/*
 * Collects a snapshot of Wi-Fi state into one WifiData held by a process-wide singleton and hands
 * it to a listener. updateWifiData clears that data, then fills it only when a location permission
 * is granted and Wi-Fi is enabled. Connection info is added only while the Wi-Fi network is
 * connected, and scan results are appended after that. Each method first asks
 * AndroidInstantRuntime.support about its key and, when supported, forwards its arguments to
 * $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.normandie_lite.sampling.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.util.LogTags;
import me.ele.normandie_lite.sampling.util.SamplingConstants;

import p.r.o.x.y.PrivacyLocation;

public final class WifiScanner {

    /**
     * Reused across updates: every listener call receives this same object, and the next
     * updateWifiData clears it.
     */
    private WifiData wifiData;

    /**
     * Created eagerly at class initialisation, so getInstance needs no locking.
     */
    private static WifiScanner INSTANCE = new WifiScanner();

    /**
     * Consulted through AndroidInstantRuntime.support in every method; nothing in this class
     * assigns it.
     */
    private transient static IpChange $ipChange;

    private WifiScanner() {
        wifiData = new WifiData();
    }

    public static WifiScanner getInstance () {
        if (AndroidInstantRuntime.support($ipChange, "85017")) {
            return (WifiScanner) $ipChange.ipc$dispatch("85017", new Object[0]);
        } else {
            return INSTANCE;
        }
    }

    /**
     * 重新收集wifi数据并回调listener
     */
    public void updateWifiData (Context context, WifiDataListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "85026")) {
            $ipChange.ipc$dispatch("85026", new Object[]{this, context, listener});
        } else {
            // Clearing first means that without permission or with Wi-Fi off, the listener still
            // fires, but with an empty WifiData rather than entries from an earlier update.
            wifiData.clear();
            if (hasLocationPermission(context)) {
                // 仅在wifi开启时收集
                if (isWifiOpened(context)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // Only the connection-info step is guarded, so a failure there is logged and
                    // scan results are still collected.
                    try {
                        if (isWifiConnected(context)) {
                            wifiData.setWifiInfo(PrivacyLocation.getConnectionInfo(wifiManager));
                        }
                    } catch (Exception e) {
                        LogUtil2.error(LogTags.TAG, "WifiListener  getWifiData exception:" + e.toString());
                    }
                    collectScanResults(wifiManager);
                }
            }
            // A null listener is allowed; the shared data is still refreshed.
            if (listener != null) {
                listener.onWifiDataChange(wifiData);
            }
        }
    }

    public boolean isWifiOpened (Context context) {
        if (AndroidInstantRuntime.support($ipChange, "85063")) {
            return ((Boolean) $ipChange.ipc$dispatch("85063", new Object[]{this, context})).booleanValue();
        } else {
            // Starts false, so an exception while getting the WifiManager or reading its enabled
            // state reports Wi-Fi as off.
            boolean isWifiConnect = false;
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                isWifiConnect = wifiManager.isWifiEnabled();
            } catch (Exception e) {
                Log2.debug(SamplingConstants.SAMPLING, "isWifiOpened exception: " + e.toString());
            }
            return isWifiConnect;
        }
    }

    public boolean hasLocationPermission (Context context) {
        if (AndroidInstantRuntime.support($ipChange, "85048")) {
            return ((Boolean) $ipChange.ipc$dispatch("85048", new Object[]{this, context}))
                    .booleanValue();
        } else {
            // Below API 23 there are no runtime permission checks, so access is assumed; from API
            // 23 on, either a fine or a coarse location grant is enough.
            boolean hasLocationPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasLocationPermission = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                }
                if (!hasLocationPermission
                        && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                        .PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                }
            }
            if (!hasLocationPermission) {
                Log2.debug(SamplingConstants.SAMPLING, "WifiListener no permission");
            }
            return hasLocationPermission;
        }
    }

    private boolean isWifiConnected (Context context) {
        if (AndroidInstantRuntime.support($ipChange, "85056")) {
            return ((Boolean) $ipChange.ipc$dispatch("85056", new Object[]{this, context}))
                    .booleanValue();
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null NetworkInfo for the Wi-Fi type counts as not connected.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            } else {
                return false;
            }
        }
    }

    private void collectScanResults (WifiManager wifiManager) {
        if (AndroidInstantRuntime.support($ipChange, "85039")) {
            $ipChange.ipc$dispatch("85039", new Object[]{this, wifiManager});
        } else {
            List<ScanResult> scanResultList = PrivacyLocation.getScanResults(wifiManager);
            // A null or empty list adds nothing; otherwise each result is passed to addScanResult
            // in list order.
            if (scanResultList != null && scanResultList.size() > 0) {
                for (int i = 0; i < scanResultList.size(); i++) {
                    ScanResult scanResult = scanResultList.get(i);
                    wifiData.addScanResult(scanResult);
                }
            }
        }
    }

}
