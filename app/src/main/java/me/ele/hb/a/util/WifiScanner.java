/*
 * Fetches Wi-Fi access points through MegaWifiSampler and turns its asynchronous callbacks into
 * blocking calls. Each fetch hands the sampler a callback that stores results in a captured array,
 * clears an AtomicBoolean and opens a ConditionVariable. Meanwhile the caller waits up to one
 * second and then reads the array, and the callbacks report timing metrics through
 * LocationLogReporter. scanWifiList returns filtered, signal-sorted scan results. The
 * connected-network path (getMegaWifi, then getConnectedWifi) feeds refreshWifi and
 * getCachedOrConnectedWifi, which share the static cachedWifi and reuse it for up to one minute.
 * The remaining helpers normalize, validate and unquote strings and build a hashed key.
 */
package me.ele.hb.a.util;

import android.os.Build;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location2.LocationSession;
import me.ele.hb.location.model2.LocationCallback;
import me.ele.hb.location.model2.WifiAccessPoint;
import me.ele.hb.location.support.MegaWifiSampler;

public class WifiScanner {
    /**
     * Patch hook: when AndroidInstantRuntime.support reports a method's key, that method's body is
     * replaced by ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    /**
     * Within this class it is assigned only by refreshWifi and getCachedOrConnectedWifi, after a
     * hasValidBssid check, and it is never cleared, so an expired entry stays until it is
     * replaced; volatile so writes from one thread are seen by the others.
     */
    public static volatile WifiAccessPoint cachedWifi;

    /**
     * Blocks the caller for up to one second. The returned list is new and holds only non-null
     * entries with valid BSSIDs; it is empty on error, on an empty result or on timeout.
     */
    public static List<WifiAccessPoint> scanWifiList(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107691")) {
            return (List) ipChange.ipc$dispatch("107691", new Object[]{str});
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Stays true until a callback runs, so the caller skips blocking when the callback has
        // already fired synchronously.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        final ConditionVariable conditionVariable = new ConditionVariable();
        // Nineteen slots shared with the callback: results beyond the nineteenth are dropped, and
        // unused slots stay null until they are filtered out below.
        final WifiAccessPoint[] wifiAccessPointArr = new WifiAccessPoint[19];
        MegaWifiSampler.requestScan(str, new LocationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLocated(List<WifiAccessPoint> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107504")) {
                    ipChange.ipc$dispatch("107504", new Object[]{this, list});
                    return;
                }
                try {
                    // An empty or null list only releases the waiter; no metric is reported for
                    // it.
                    if (list == null || list.isEmpty()) {
                        atomicBoolean.set(false);
                        conditionVariable.open();
                        return;
                    }
                    // i <= 18 keeps writes inside the buffer: a list of 25 fills indices 0 to 18
                    // and ignores the rest.
                    for (int i = 0; i < list.size() && i <= 18; i++) {
                        wifiAccessPointArr[i] = list.get(i);
                    }
                    // The waiter is released before the metric is built, so reporting does not
                    // lengthen the caller's wait.
                    atomicBoolean.set(false);
                    conditionVariable.open();
                    HashMap hashMap = new HashMap();
                    hashMap.put("count", Integer.valueOf(1));
                    hashMap.put("time", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("type", "uniAPI");
                    hashMap2.put("status", "success");
                    LocationLogReporter.reportMetric("tb_get_wifi_bridge_scan_list", hashMap, hashMap2, JSON.toJSON(list));
                } catch (Throwable th) {
                    TLog.loge("HBASLCLocation", "getWifiList: ", th.getMessage());
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107494")) {
                    ipChange.ipc$dispatch("107494", new Object[]{this, errorResult});
                    return;
                }
                // Failure also releases the waiter, and because the buffer stays empty the caller
                // returns an empty list.
                atomicBoolean.set(false);
                conditionVariable.open();
                Map hashMap = new HashMap();
                hashMap.put("count", Integer.valueOf(1));
                hashMap.put("time", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                Map hashMap2 = new HashMap();
                hashMap2.put("type", "uniAPI");
                hashMap2.put("status", "fail");
                LocationLogReporter.reportMetric("tb_get_wifi_bridge_scan_list", hashMap, hashMap2, JSON.toJSON(errorResult));
            }
        });
        // Wait up to one second for the scan callback
        if (atomicBoolean.get()) {
            conditionVariable.block(1000);
        }
        ArrayList arrayList = new ArrayList();
        // Filtering happens after the wait, so null slots and placeholder BSSIDs never reach the
        // sort.
        for (WifiAccessPoint wifiAccessPoint : wifiAccessPointArr) {
            if (wifiAccessPoint != null && hasValidBssid(wifiAccessPoint)) {
                arrayList.add(wifiAccessPoint);
            }
        }
        // Strongest signal first
        Collections.sort(arrayList, new Comparator<WifiAccessPoint>() {
            private static transient IpChange $ipChange;

            @Override
            public int compare(WifiAccessPoint wifiAccessPoint, WifiAccessPoint wifiAccessPoint2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107554")) {
                    return ((Integer) ipChange.ipc$dispatch("107554", new Object[]{this, wifiAccessPoint, wifiAccessPoint2})).intValue();
                }
                // Reversed arguments give descending level, so -40 sorts before -70;
                // Collections.sort is stable, so equal levels keep their scan order.
                return Integer.compare(wifiAccessPoint2.getLevel(), wifiAccessPoint.getLevel());
            }
        });
        return arrayList;
    }

    /**
     * Returns the first access point the sampler reports for str. Returns null on an empty result,
     * an error, an exception or a one-second timeout, and blocks the caller meanwhile.
     */
    public static WifiAccessPoint getMegaWifi(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107680")) {
            return (WifiAccessPoint) ipChange.ipc$dispatch("107680", new Object[]{str});
        }
        try {
            final AtomicBoolean atomicBoolean = new AtomicBoolean(true);
            final ConditionVariable conditionVariable = new ConditionVariable();
            // One-element array so the anonymous callback can hand its result back to the waiting
            // thread.
            final WifiAccessPoint[] wifiAccessPointArr = {null};
            final long currentTimeMillis = System.currentTimeMillis();
            MegaWifiSampler.requestWifi(str, new LocationCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onLocated(List<WifiAccessPoint> list) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107788")) {
                        ipChange.ipc$dispatch("107788", new Object[]{this, list});
                        return;
                    }
                    TLog.logi("HBASLCLocation", "megaloc", "getConnectionWiFi success");
                    wifiAccessPointArr[0] = (list == null || list.isEmpty()) ? null : list.get(0);
                    atomicBoolean.set(false);
                    conditionVariable.open();
                    Map hashMap = new HashMap();
                    hashMap.put("count", Integer.valueOf(1));
                    hashMap.put("time", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                    Map hashMap2 = new HashMap();
                    hashMap2.put("type", "uniAPI");
                    hashMap2.put("status", "success");
                    // The success metric and event are sent only when an access point was actually
                    // returned.
                    if (wifiAccessPointArr[0] != null) {
                        LocationLogReporter.reportMetric("tb_get_wifi_bridge", hashMap, hashMap2, wifiAccessPointArr[0].parseJSONObject());
                        LocationLogReporter.logEvent("cwifi.扫描成功", wifiAccessPointArr[0].parseJSONObject().toString(), null);
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107756")) {
                        ipChange.ipc$dispatch("107756", new Object[]{this, errorResult});
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("getConnectionWiFi error = ");
                    sb.append(errorResult.getMsg());
                    TLog.logi("HBASLCLocation", "megaloc", sb.toString());
                    atomicBoolean.set(false);
                    conditionVariable.open();
                    Map hashMap = new HashMap();
                    hashMap.put("count", Integer.valueOf(1));
                    hashMap.put("time", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                    Map hashMap2 = new HashMap();
                    hashMap2.put("type", "uniAPI");
                    hashMap2.put("status", "fail");
                    LocationLogReporter.reportMetric("tb_get_wifi_bridge", hashMap, hashMap2, JSON.toJSON(errorResult));
                    LocationLogReporter.logEvent("cwifi.扫描失败.catch.1", errorResult.getMsg(), null);
                }
            });
            // Wait up to one second for the callback
            if (atomicBoolean.get()) {
                conditionVariable.block(1000);
            }
            return wifiAccessPointArr[0];
        } catch (Throwable th) {
            StringBuilder sb = new StringBuilder();
            sb.append("getMegaWiFi: ");
            sb.append(th.getMessage());
            TLog.logi("HBASLCLocation", "HBASLCLocation", sb.toString());
            return null;
        }
    }

    /**
     * Pads one-character groups with a leading zero, so "1:23:4:56:7:89" becomes
     * "01:23:04:56:07:89". Longer groups and letter case are kept, and null or empty input is
     * returned unchanged.
     */
    public static String normalizeBssid(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107594")) {
            return (String) ipChange.ipc$dispatch("107594", new Object[]{str});
        } else if (str == null || str.isEmpty()) {
            return str;
        } else {
            String[] split = str.split(":");
            StringBuilder sb = new StringBuilder();
            for (String str2 : split) {
                // An empty group (from "::") also becomes "0", since its length is 0.
                if (str2.length() < 2) {
                    sb.append("0");
                    sb.append(str2);
                } else {
                    sb.append(str2);
                }
                sb.append(":");
            }
            // Drops the trailing colon; the guard covers input like ":::", for which split returns
            // no groups and the builder stays empty.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    /**
     * Same blocking call as getMegaWifi, but the returned object's BSSID is rewritten in place to
     * the padded form.
     */
    private static WifiAccessPoint getConnectedWifi(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107634")) {
            return (WifiAccessPoint) ipChange.ipc$dispatch("107634", new Object[]{str});
        }
        WifiAccessPoint megaWifi = getMegaWifi(str);
        StringBuilder sb = new StringBuilder();
        sb.append("getConectionWiFi: ");
        sb.append(megaWifi);
        TLog.logi("HBASLCLocation", "HBASLCLocation", sb.toString());
        if (megaWifi != null) {
            megaWifi.setBssid(normalizeBssid(megaWifi.getBssid()));
        }
        return megaWifi;
    }

    /**
     * Refreshes the cache for the fixed process name "TB_SHOPPING_PROCESS" and blocks for up to
     * one second; an invalid or missing result leaves the previous cachedWifi untouched.
     */
    public static void refreshWifi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107729")) {
            ipChange.ipc$dispatch("107729", new Object[0]);
            return;
        }
        WifiAccessPoint connectedWifi = getConnectedWifi("TB_SHOPPING_PROCESS");
        if (hasValidBssid(connectedWifi)) {
            TLog.loge("HBASLCLocation", "megaloc", "refreshWifi success ");
            cachedWifi = connectedWifi;
        }
    }

    /**
     * Reuses the cached point while its getCurrentTimestamp value is under a minute old; otherwise
     * it looks up the request's process name. A fresh result is returned even when its BSSID is
     * invalid, so callers must check it; any exception yields null.
     */
    public static WifiAccessPoint getCachedOrConnectedWifi(LocationSession locationSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107653")) {
            return (WifiAccessPoint) ipChange.ipc$dispatch("107653", new Object[]{locationSession});
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // A cached connection is reused for up to one minute
            if (cachedWifi != null && System.currentTimeMillis() - cachedWifi.getCurrentTimestamp() < 60000L) {
                locationSession.recordCost("get_wifi_cost", currentTimeMillis);
                TLog.loge("HBASLCLocation", "megaloc", "getConnectionWiFi cache success");
                // localCached is set to true both on a cache hit and after a valid fresh lookup.
                locationSession.localCached = true;
                return cachedWifi;
            }
            WifiAccessPoint wifiAccessPoint = getConnectedWifi(locationSession.request.getProcessName());
            if (hasValidBssid(wifiAccessPoint)) {
                cachedWifi = wifiAccessPoint;
                locationSession.localCached = true;
                LocationLogReporter.logEvent("cwifi.hasConnectedWifi", wifiAccessPoint.parseJSONObject().toString(), null);
                LocationLogReporter.logEvent("cwifi.getPoi.connectedWifiList", wifiAccessPoint.parseJSONObject().toString(), null);
            } else {
                // An invalid or missing BSSID marks the session's locType and leaves the cache as
                // it was.
                locationSession.locType = "noConnectedWifi";
                TLog.loge("HBASLCLocation", "cwifiloc", "wifi info error");
            }
            // Cost is measured from the method's start on both normal paths; the catch path
            // records none.
            locationSession.recordCost("get_wifi_cost", currentTimeMillis);
            return wifiAccessPoint;
        } catch (Throwable th) {
            LocationLogReporter.logEvent("cwifi.hasConnectedWifi.catch", th.getMessage(), null);
            TLog.logi("HBASLCLocation", "getConnectionWiFi: ", th.getMessage());
            LocationLogReporter.logEvent("cwifi.扫描失败.catch.2", th.getMessage(), null);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("count", Integer.valueOf(1));
            hashMap.put("time", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
            Map<String, Object> hashMap2 = new HashMap<>();
            hashMap2.put("type", "wifi-native");
            hashMap2.put("status", "fail");
            Map<String, Object> hashMap3 = new HashMap<>();
            hashMap3.put("extra", th.getMessage());
            LocationLogReporter.reportMetric("et_native_getwifiinfo", hashMap, hashMap2, hashMap3);
            return null;
        }
    }

    /**
     * Joins str, the literal "Labo" and str2, then returns Md5Util2.md5Hex of the result; a null
     * argument is appended as the text "null".
     */
    public static String signKey(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107607")) {
            return (String) ipChange.ipc$dispatch("107607", new Object[]{str, str2});
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("Labo");
        sb.append(str2);
        return Md5Util2.md5Hex(sb.toString());
    }

    public static boolean isValidBssid(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107712")) {
            return ((Boolean) ipChange.ipc$dispatch("107712", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            String trim = str.trim();
            // Only the listed placeholder values are rejected, compared after trimming. The
            // textual ones and the ff address ignore case, and the zero-style addresses need an
            // exact match; anything else that is non-empty passes, even if malformed.
            if (trim.equals("00:00:00:00:00:00") || trim.equalsIgnoreCase("unknow") || trim.equalsIgnoreCase("null") || trim.equals("02:00:00:00:00:00") || trim.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
                return false;
            }
            return true;
        }
    }

    /**
     * Null-safe wrapper used by every filter and cache check in this class.
     */
    public static boolean hasValidBssid(WifiAccessPoint wifiAccessPoint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107622")) {
            return ((Boolean) ipChange.ipc$dispatch("107622", new Object[]{wifiAccessPoint})).booleanValue();
        } else if (wifiAccessPoint == null) {
            return false;
        } else {
            return isValidBssid(wifiAccessPoint.getBssid());
        }
    }

    /**
     * On API 17 and above, removes one pair of surrounding double quotes, so "\"Home\"" becomes
     * "Home", and str must be non-null; below API 17 the string is returned untouched.
     */
    public static String stripQuotes(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107736")) {
            return (String) ipChange.ipc$dispatch("107736", new Object[]{str});
        } else if (Build.VERSION.SDK_INT >= 17 && str.startsWith("\"") && str.endsWith("\"")) {
            return str.substring(1, str.length() - 1);
        } else {
            return str;
        }
    }
}
