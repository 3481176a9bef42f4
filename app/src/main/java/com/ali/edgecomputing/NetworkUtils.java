/*
 * Reads the current Wi-Fi network name and signal strength through WifiManager. Both methods share
 * one WifiManager, fetched lazily into a static field from whichever context is passed first.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkUtils {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1464173978);
    }

    private static WifiManager wifiMgr = null;
    public static String getWifiName(Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getWifiName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{ctx});
        } else {
            // 无WifiManager时返回空字符串，无连接信息时返回null
            String name = null;
            // The manager is fetched once and then reused; if the lookup returns null, the field
            // stays null and the lookup is retried on the next call.
            if (null == wifiMgr) {
                wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            }
            if (null == wifiMgr) {
                name = "";
            } else {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (null != info) {
                    name = info.getSSID();
                }
            }
            return name;
        }
    }

    public static int getWifiRssi(Context ctx) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getWifiRssi.(Landroid/content/Context;)I", new Object[]{ctx})).intValue();
        } else {
            // 1 is returned when there is no WifiManager or no connection info; otherwise the
            // value comes from WifiInfo.getRssi.
            int rssi = 1;
            if (null == wifiMgr) {
                wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            }
            if (null != wifiMgr) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (null != info) {
                    rssi = info.getRssi();
                }
            }
            return rssi;
        }
    }
}
