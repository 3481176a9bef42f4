/*
 * Gathers Wi‑Fi and network details into fastjson objects. getWifiInfo reads the connected
 * network's SSID and BSSID, a scan list of nearby SSID/BSSID pairs, and the network type and
 * message, with Wi‑Fi access going through PrivacyLocation. Each of its two stages has its own
 * catch, so a failure in one still keeps the other's keys. getNetworkParams calls it and maps the
 * results to netType, wirelessMac, wirelessSSID and wifiNearby, using "" for anything absent or
 * empty.
 */
package me.ele.newretail.submit.tracking;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.taobao.windvane.util.NetWork;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;

import p.r.o.x.y.PrivacyLocation;

/**
 * 获取WiFi、网络信息等
 *
 */
public class WifiNetworkInfo {

    private static transient IpChange $ipChange;

    @SuppressLint({"WrongConstant"})
    public static JSONObject getWifiInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10304")) {
            return (JSONObject) ipChange.ipc$dispatch("10304", new Object[0]);
        }
        int index = 0;
        JSONObject response = new JSONObject();
        try {
            // Any Throwable in this stage, such as from a null SSID, just leaves ssid and bssid
            // out of the response.
            WifiInfo info = PrivacyLocation.getConnectionInfo((WifiManager) BaseApplication.get().getSystemService("wifi"));
            if (info != null) {
                String ssid = info.getSSID();
                // Android wraps UTF-8 SSIDs in quotes, which are stripped here, so "\"Home\""
                // becomes Home.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                response.put("ssid", ssid);
                response.put("bssid", info.getBSSID());
            }
        } catch (Throwable th) {
        }
        try {
            WifiManager wifiManager = (WifiManager) BaseApplication.get().getSystemService("wifi");
            // The scan runs asynchronously, so the list read next may hold results from an earlier
            // scan.
            PrivacyLocation.startScan(wifiManager);
            JSONArray array = new JSONArray();
            List<ScanResult> scanResults = PrivacyLocation.getScanResults(wifiManager);
            // Copies each scan result's SSID and BSSID, in list order, into a new object in the
            // array.
            while (true) {
                int i = index;
                if (i >= scanResults.size()) {
                    break;
                }
                JSONObject o = new JSONObject();
                o.put("ssid", scanResults.get(i).SSID);
                o.put("bssid", scanResults.get(i).BSSID);
                array.add(o);
                index = i + 1;
            }
            // wifiList and the type keys share this try, so an exception anywhere in the scan
            // drops both.
            response.put("wifiList", array);
            Map<String, String> netType = NetWork.getNetWorkSubTypeMap(BaseApplication.get());
            // Type and message are added only when type is non-empty, and a type of "UNKNOWN" is
            // replaced by the status from NetworkStatusHelper.
            if (!TextUtils.isEmpty(netType.get("type"))) {
                response.put("message", netType.get("message"));
                response.put("type", netType.get("type"));
                if ("UNKNOWN".equals(netType.get("type"))) {
                    response.put("type", NetworkStatusHelper.getStatus());
                }
            }
        } catch (Throwable th2) {
        }
        return response;
    }

    public static JSONObject getNetworkParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10298")) {
            return (JSONObject) ipChange.ipc$dispatch("10298", new Object[0]);
        }
        JSONObject locationJSON = new JSONObject();
        try {
            JSONObject wifiObj = getWifiInfo();
            // getString returns the stored value as text, so a non-string status still yields a
            // netType string.
            if (!wifiObj.containsKey("type") || !StringUtils2.isNotEmpty(wifiObj.getString("type"))) {
                locationJSON.put("netType", "");
            } else {
                locationJSON.put("netType", wifiObj.getString("type"));
            }
            if (!wifiObj.containsKey("bssid") || !StringUtils2.isNotEmpty(wifiObj.getString("bssid"))) {
                locationJSON.put("wirelessMac", "");
            } else {
                // The BSSID is URL-encoded, so colons become %3A, for example "aa:bb" becomes
                // "aa%3Abb".
                locationJSON.put("wirelessMac", URLEncoder.encode(wifiObj.getString("bssid")));
            }
            if (!wifiObj.containsKey("ssid") || !StringUtils2.isNotEmpty(wifiObj.getString("ssid"))) {
                locationJSON.put("wirelessSSID", "");
            } else {
                locationJSON.put("wirelessSSID", wifiObj.getString("ssid"));
            }
            // The list is stored as its JSON text, and an empty scan gives "[]", which counts as
            // non-empty and is kept.
            if (!wifiObj.containsKey("wifiList") || !StringUtils2.isNotEmpty(wifiObj.getString("wifiList"))) {
                locationJSON.put("wifiNearby", "");
            } else {
                locationJSON.put("wifiNearby", wifiObj.getString("wifiList"));
            }
        } catch (Exception e) {
            // An exception here leaves the keys already put, while keys not yet reached are absent
            // rather than "".
            e.printStackTrace();
        }
        return locationJSON;
    }
}
