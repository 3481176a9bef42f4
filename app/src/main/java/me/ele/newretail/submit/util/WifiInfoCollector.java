/*
 * Gathers Wi-Fi details into one fastjson object. It records the connected network's SSID and
 * BSSID, the scan results as a list of SSID/BSSID pairs, and the network type and message from
 * WindVane's NetWork helper. The two blocks sit in separate try sections that swallow any
 * Throwable. A failure in one therefore still keeps whatever keys the other added. The method
 * returns a possibly empty object instead of throwing.
 */
package me.ele.newretail.submit.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.taobao.windvane.util.NetWork;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class WifiInfoCollector {

    /*
     * ipData, JSON格式
     * {
     *   "bssid": "02:00:00:00:00:01",
     *   "ssid": "test",
     *   "wifiList": [
     *     {
     *       "ssid": "test-5G"，
     *       "bssid": "02:00:00:00:00:02"
     *     }
     *   ]
     * }
     */
    @SuppressLint("WrongConstant")
    public static JSONObject collectWifiInfo() {
        JSONObject ipData = new JSONObject();
        try {
            WifiManager wifiManager = (WifiManager) BaseApplication.get().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String mSsid = wifiInfo.getSSID();
                // Android客户端，若SSID带有双引号，则需要去除
                if (mSsid.startsWith("\"") && mSsid.endsWith("\"")) {
                    // An SSID reported with surrounding double quotes, such as "home" in quotes,
                    // becomes home; an SSID without quotes is kept as it is.
                    mSsid = mSsid.substring(1, mSsid.length() - 1);
                }
                ipData.put("ssid", mSsid);
                ipData.put("bssid", wifiInfo.getBSSID());
            }
        } catch (Throwable ignored) {
        }

        try {
            WifiManager wifiManager = (WifiManager) BaseApplication.get().getSystemService(Context.WIFI_SERVICE);
            // startScan only requests a new scan; getScanResults called right after returns
            // whatever results the system holds now, which may come from an earlier scan.
            wifiManager.startScan();

            JSONArray wifiList = new JSONArray();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            for (int i = 0; i < scanResults.size(); i++) {
                JSONObject subItem = new JSONObject();
                subItem.put("ssid", scanResults.get(i).SSID);
                subItem.put("bssid", scanResults.get(i).BSSID);
                wifiList.add(subItem);
            }
            // The list is added even when the scan returned no entries, so an empty scan yields an
            // empty wifiList array.
            ipData.put("wifiList", wifiList);

            /* 新增wifi类型 */
            Map<String, String> stringMap = NetWork.getNetWorkSubTypeMap(BaseApplication.get());
            // The message and type keys are added together, and only when the type entry is
            // non-empty.
            if (!TextUtils.isEmpty(stringMap.get("type"))) {
                ipData.put("message", stringMap.get("message"));
                ipData.put("type", stringMap.get("type"));
            }
        } catch (Throwable ignored) {
        }
        return ipData;
    }
}
