/*
 * Builds fastjson objects describing the device's network. getWifiInfo gathers the connected SSID
 * and BSSID, the scanned access points and a network type, and getNetworkInfo reshapes that into
 * fixed keys with empty strings for anything absent. All WifiManager access goes through
 * PrivacyLocation calls rather than through the manager directly. Each gathering step sits in its
 * own try block that swallows every Throwable, so a failure only leaves keys out instead of
 * failing the call.
 */
package me.ele.newretail.submit.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.taobao.windvane.util.NetWork;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;

import p.r.o.x.y.PrivacyLocation;

public class NetworkInfoCollector {

    /**
     * The result may hold ssid, bssid, wifiList, message and type. The first block fills only the
     * connected-network keys and the second fills the scan list and type, so either block can fail
     * and leave just its own keys unset.
     */
    @SuppressLint("WrongConstant")
    public static JSONObject getWifiInfo() {

        JSONObject networkInfo = new JSONObject();
        try {
            WifiManager wifiManager = (WifiManager) BaseApplication.get().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = PrivacyLocation.getConnectionInfo(wifiManager);

            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // Strips surrounding double quotes, so "\"Home\"" becomes "Home"; unquoted names
                // are kept as they are.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                networkInfo.put("ssid", ssid);
                networkInfo.put("bssid", wifiInfo.getBSSID());
            }

        } catch (Throwable throwable) {
        }

        try {
            WifiManager wifiManager = (WifiManager) BaseApplication.get().getSystemService(Context.WIFI_SERVICE);
            // The scan request returns without waiting for the scan, and the results are read
            // immediately after it. The list therefore holds whatever getScanResults reports at
            // that moment.
            PrivacyLocation.startScan(wifiManager);

            JSONArray wifiInfos = new JSONArray();
            List<ScanResult> scanResults = PrivacyLocation.getScanResults(wifiManager);
            // Each scan result becomes one {ssid, bssid} object, kept in the order the list
            // returns them.
            for (int i = 0; i < scanResults.size(); i++) {
                JSONObject wifiInfoJson = new JSONObject();
                wifiInfoJson.put("ssid", scanResults.get(i).SSID);
                wifiInfoJson.put("bssid", scanResults.get(i).BSSID);
                wifiInfos.add(wifiInfoJson);
            }
            networkInfo.put("wifiList", wifiInfos);

            Map<String, String> netWorkType = NetWork.getNetWorkSubTypeMap(BaseApplication.get());
            // type and message are copied only when type is non-empty. An "UNKNOWN" type is then
            // replaced by NetworkStatusHelper.getStatus(), while message keeps the value from the
            // map.
            if (!TextUtils.isEmpty(netWorkType.get("type"))) {
                networkInfo.put("message", netWorkType.get("message"));
                networkInfo.put("type", netWorkType.get("type"));
                if ("UNKNOWN".equals(netWorkType.get("type"))) {
                    networkInfo.put("type", NetworkStatusHelper.getStatus());
                }
            }

        } catch (Throwable throwable) {

        }

        return networkInfo;
    }

    /**
     * Maps type to netType, bssid to wirelessMac, ssid to wirelessSSID and wifiList to wifiNearby,
     * putting "" for any key that is missing or empty.
     */
    public static JSONObject getNetworkInfo() {
        JSONObject netWorkDTO = new JSONObject();
        try {
            JSONObject phoneAllInfo = NetworkInfoCollector.getWifiInfo();
            if (phoneAllInfo.containsKey("type")
                    && StringUtils2.isNotEmpty(phoneAllInfo.getString("type"))) {
                netWorkDTO.put("netType", phoneAllInfo.getString("type"));
            } else {
                netWorkDTO.put("netType", "");
            }
            if (phoneAllInfo.containsKey("bssid")
                    && StringUtils2.isNotEmpty(phoneAllInfo.getString("bssid"))) {
                // The BSSID is URL-encoded, so "aa:bb" becomes "aa%3Abb".
                netWorkDTO.put("wirelessMac", URLEncoder.encode(phoneAllInfo.getString("bssid")));
            } else {
                netWorkDTO.put("wirelessMac", "");
            }
            if (phoneAllInfo.containsKey("ssid")
                    && StringUtils2.isNotEmpty(phoneAllInfo.getString("ssid"))) {
                netWorkDTO.put("wirelessSSID", phoneAllInfo.getString("ssid"));
            } else {
                netWorkDTO.put("wirelessSSID", "");
            }
            // getString returns the array's JSON text, so wifiNearby holds a serialized string
            // rather than an array. An empty list "[]" is not an empty string, so it is kept.
            if (phoneAllInfo.containsKey("wifiList")
                    && StringUtils2.isNotEmpty(phoneAllInfo.getString("wifiList"))) {
                netWorkDTO.put("wifiNearby", phoneAllInfo.getString("wifiList"));
            } else {
                netWorkDTO.put("wifiNearby", "");
            }
        } catch (Exception e) {

            // If an exception occurs part-way, netWorkDTO keeps only the keys set before it and is
            // still returned.
            e.printStackTrace();
        }

        return netWorkDTO;
    }
}
