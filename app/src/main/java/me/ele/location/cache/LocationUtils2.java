/*
 * Helpers for the location code. They pick or average a result from several fixes, check
 * coordinates and Wi-Fi BSSIDs, detect a device-type property, and report a location outcome to
 * APFAnswers. pickBest sends one, two or three fixes through selectBestOfThree, isWithinCluster
 * and averageLocation. averageLocation merges points on the sphere and names the result after its
 * sources through joinKeys. isValidBssid takes its blacklist from LocationConfig2, and isAliVm
 * shares a cached flag with a delayed main-thread task that stores the probed result in
 * preferences.
 */
package me.ele.location.cache;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.ele.foundation.Application;
import me.ele.location.ELMLocation;
import me.ele.location.util.PrefsStore;
import me.ele.location.ELMLocationError;
import me.ele.wp.apfanswers.APFAnswers;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class LocationUtils2 {
    private final static int outlierThreshold = 100;
    /**
     * Patch dispatcher hook, checked first in every method here with that method's id string.
     */
    private static transient IpChange $ipChange;
    /**
     * Placed between locator names in a merged fix's name; joinKeys strips the last one by this
     * length.
     */
    private static final String joinSeparator = " + ";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-process result of isAliVm; it stays null until the first call, and after that the stored
     * preference is not read again.
     */
    private static Boolean cachedAliVm = null;

    //判断经纬度不为 0 且不为 NaN
    public static boolean hasValidCoordinates(double latitude, double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181259")) {
            return ((Boolean) ipChange.ipc$dispatch("181259", new Object[]{latitude, longitude})).booleanValue();
        }
        // Each axis is tested on its own, so a fix lying exactly on the equator or the prime
        // meridian is rejected too.
        return (latitude == 0.0 || longitude == 0.0
                || Double.isNaN(latitude) || Double.isNaN(longitude)) ? false : true;
    }

    //判断定位数组全不为 null
    public static boolean allNonNull(ELMLocation[] items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181160")) {
            return ((Boolean) ipChange.ipc$dispatch("181160", new Object[]{items})).booleanValue();
        }
        // A null array fails, but an empty array passes because the loop never runs.
        if (items == null) {
            return false;
        }
        for (ELMLocation item : items) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    //从定位列表里挑选一个最合理的。
    public static ELMLocation pickBest(ELMLocation[] items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181212")) {
            return (ELMLocation) ipChange.ipc$dispatch("181212", new Object[]{items});
        } else if (items == null || items.length == 0) {
            throw new IllegalArgumentException("locations is empty");
        } else if (items.length == 1) {
            //只有一个定位，无法计算距离，直接返回。
            return items[0];
        } else if (items.length == 2) {
            //只有两个定位，无法判断哪个异常，平均值返回。
            return averageLocation(items[0], items[1]);
        } else {
            // With three or more fixes only items[0], items[1] and items[2] are compared; any
            // later entries are ignored.
            return selectBestOfThree(items[0], items[1], items[2]);
        }
    }

    //如果 0,1,2 的距离 满足 0/1大于100 0/2大于100 1/2小于100，那么适用平均值1和2
    //如果 0,1,2 的距离 满足 0/1大于100 1/2大于100 0/2小于100，那么适用平均值0和2
    //如果 0,1,2 的距离 满足 0/2大于100 1/2大于100 0/1小于100，那么适用平均值0和1
    private static ELMLocation selectBestOfThree(ELMLocation l0, ELMLocation l1, ELMLocation l2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181219")) {
            return (ELMLocation) ipChange.ipc$dispatch("181219", new Object[]{l0, l1, l2});
        }
        // Each check passes the two distances from one fix, then the distance between the other
        // two, asking whether that fix lies away from a close pair. The first match decides. For
        // example, d01 = 150, d02 = 160 and d12 = 40 satisfy the first check, so l0 is dropped and
        // l1 and l2 are averaged. If no fix stands apart, all three are averaged.
        double d01 = l0.distanceTo(l1);
        double d02 = l0.distanceTo(l2);
        double d12 = l1.distanceTo(l2);
        if (isWithinCluster(d01, d02, d12)) {
            return averageLocation(l1, l2);
        } else if (isWithinCluster(d01, d12, d02)) {
            return averageLocation(l0, l2);
        } else if (isWithinCluster(d02, d12, d01)) {
            return averageLocation(l0, l1);
        } else {
            return averageLocation(l0, l1, l2);
        }
    }

    /**
     * Averages on the unit sphere rather than in degrees: each fix becomes an x, y, z vector, the
     * vectors are averaged, and atan2 turns the mean back into angles. This keeps fixes either
     * side of ±180° longitude together. For 179° and −179° at the same latitude, the y terms
     * cancel and x is negative, so atan2 gives 180° where a plain mean gives 0°. Callers here pass
     * two or three fixes; with none, count is 0 and the divisions give NaN.
     */
    private static ELMLocation averageLocation(ELMLocation... input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181191")) {
            return (ELMLocation) ipChange.ipc$dispatch("181191", new Object[]{input});
        }
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        for (ELMLocation item : input) {
            double lat = Math.toRadians(item.getLatitude());
            double lng = Math.toRadians(item.getLongitude());
            x += Math.cos(lat) * Math.cos(lng);
            y += Math.cos(lat) * Math.sin(lng);
            z += Math.sin(lat);
        }
        int count = input.length;
        double xAvg = x / count;
        double yAvg = y / count;
        double zAvg = z / count;
        double lng = Math.atan2(yAvg, xAvg);
        // Length of the mean vector in the equatorial plane; paired with zAvg in atan2 it gives
        // the latitude without normalising the vector.
        double hyp = Math.sqrt(xAvg * xAvg + yAvg * yAvg);
        double lat = Math.atan2(zAvg, hyp);
        // Passes the averaged longitude, then the latitude in degrees, then 0 and the joined
        // locator names, in that order.
        return new ELMLocation(Math.toDegrees(lng), Math.toDegrees(lat), 0, joinKeys(input));
    }

    /**
     * Appends each name plus the separator, then deletes the final separator: names "a" and "b"
     * build "a + b + " and end as "a + b". A null name shows as "null". An empty array leaves
     * nothing to delete and gives delete a negative start, so at least one fix is required.
     */
    private static String joinKeys(ELMLocation[] input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181183")) {
            return (String) ipChange.ipc$dispatch("181183", new Object[]{input});
        }
        StringBuilder builder = new StringBuilder();
        for (ELMLocation item : input) {
            builder.append(item.getLocatorName());
            builder.append(joinSeparator);
        }
        int expectLength = joinSeparator.length();
        builder.delete(builder.length() - expectLength, builder.length());
        return builder.toString();
    }

    public static ELMLocationError wrapResult(ELMLocationError error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181173")) {
            return (ELMLocationError) ipChange.ipc$dispatch("181173", new Object[]{error});
        }
        return ELMLocationError.combine(new ELMLocationError[]{error});
    }

    public static boolean safeEquals(Object o1, Object o2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181200")) {
            return ((Boolean) ipChange.ipc$dispatch("181200", new Object[]{o1, o2})).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(o1, o2);
        } else {
            if (o1 == null) {
                return o2 == null;
            } else {
                return o1.equals(o2);
            }
        }
    }

    public static boolean isAliVm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181235")) {
            return ((Boolean) ipChange.ipc$dispatch("181235", new Object[0])).booleanValue();
        }
        Boolean b = cachedAliVm;
        if (b != null) {
            return b.booleanValue();
        }
        String isAliVm = PrefsStore.getInstance().getString("isAliVm", "");
        // Only a stored "true" gives true. The value is cached before any post, so later calls
        // that see the cache return early and post nothing.
        cachedAliVm = "true".equals(isAliVm);
        if (TextUtils.isEmpty(isAliVm)) {
            // 延迟读取系统属性并缓存结果
            mainHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "181134")) {
                        ipChange.ipc$dispatch("181134", new Object[]{this});
                        return;
                    }
                    try {
                        Class<?> k = Class.forName("android.os.SystemProperties");
                        String value = "";
                        if (k != null) {
                            Method get = k.getMethod("get", String.class);
                            if (get != null) {
                                // SystemProperties.get is static, so PrivacyApi.invoke gets a null
                                // receiver.
                                Object temp = PrivacyApi.invoke(get, null, "ro.taobao.device_type");
                                if (temp instanceof String) {
                                    value = (String) temp;
                                }
                            }
                        }
                        // Any value other than exactly "vm", including a non-String result, is
                        // stored as "false". A thrown error stores nothing, so a later process
                        // with an empty preference probes again.
                        boolean aliVm = "vm".equals(value);
                        PrefsStore.getInstance().putStringAsync("isAliVm", String.valueOf(aliVm));
                    } catch (Throwable e) {
                    }
                }
            }, 5000);
        }
        return cachedAliVm.booleanValue();
    }

    public static WifiInfo getCurrentWifiInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181230")) {
            return (WifiInfo) ipChange.ipc$dispatch("181230", new Object[0]);
        }
        // Returns null when there is no application context, when the "wifi" service is not a
        // WifiManager, or when getConnectionInfo throws.
        Context context = Application.getApplicationContext();
        WifiInfo info = null;
        if (context != null) {
            Object service = context.getSystemService("wifi");
            if (service instanceof WifiManager) {
                try {
                    info = PrivacyLocation.getConnectionInfo((WifiManager) service);
                } catch (Throwable th) {
                }
            }
        }
        return info;
    }

    public static WifiInfo getValidWifiInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181226")) {
            return (WifiInfo) ipChange.ipc$dispatch("181226", new Object[0]);
        }
        WifiInfo info = getCurrentWifiInfo();
        // A missing info and an unusable BSSID both give null, so callers need only a null check.
        if (info == null || !isValidBssid(info.getBSSID())) {
            return null;
        }
        return info;
    }

    public static boolean isValidBssid(String bssid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181246")) {
            return ((Boolean) ipChange.ipc$dispatch("181246", new Object[]{bssid})).booleanValue();
        } else if (TextUtils.isEmpty(bssid)) {
            return false;
        } else {
            // The trimmed value is compared with three fixed addresses (the first two exactly, the
            // broadcast one ignoring case) and then with each blacklist entry ignoring case.
            String bssid2 = bssid.trim();
            if (bssid2.equals("00:00:00:00:00:00") || bssid2.equals("02:00:00:00:00:00")
                    || bssid2.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
                return false;
            }
            // Fetched on every call, so a blacklist update from LocationConfig2 applies at once;
            // null means no blacklist.
            String[] list = LocationConfig2.getInstance().getWifiAddrBlackList();
            if (list != null && list.length > 0) {
                for (String item : list) {
                    if (bssid2.equalsIgnoreCase(item)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static void reportLocation(String eventName, ELMLocation location, ELMLocationError error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181253")) {
            ipChange.ipc$dispatch("181253", new Object[]{eventName, location, error});
            return;
        }
        if (eventName != null && !eventName.trim().isEmpty()) {
            String type = "unknown";
            boolean isSuccess = false;
            int costTime = 0;
            int errorCode = 0;
            double latitude = 0.0;
            double longitude = 0.0;
            if (location != null) {
                costTime = location.getIntExtra("costtime", 0);
                // Success needs both coordinates non-zero. Type and coordinates are set only then,
                // so a failed fix reports type "unknown" and no coordinates, yet its costtime
                // extra is still sent.
                if (!(location.getLatitude() == 0.0 || location.getLongitude() == 0.0)) {
                    isSuccess = true;
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    type = valueOrDefault(Integer.valueOf(location.getLocationType()), "unknown");
                }
            }
            String errorMsg = "";
            String errorCodeStr = "0";
            if (error != null) {
                errorCode = error.getErrorCode();
                // Integer.valueOf never returns null, so "0" is kept only when error is null.
                errorCodeStr = valueOrDefault(Integer.valueOf(errorCode), "0");
                errorMsg = error.getErrorMessage();
            }
            // The outcome goes out as three maps: numbers, strings, and objects; the objects map
            // carries coordinates only on success.
            Map<String, Number> numbers = new HashMap<>();
            numbers.put("costtime", costTime);
            numbers.put("success", isSuccess ? 1 : 0);
            numbers.put("error", errorCode);
            Map<String, String> strings = new HashMap<>();
            strings.put("success", isSuccess ? "1" : "0");
            strings.put("error", errorCodeStr);
            strings.put("type", type);
            strings.put("errorMsg", errorMsg);
            Map<String, Object> objects = new HashMap<>();
            if (isSuccess) {
                objects.put("latitude", Double.valueOf(latitude));
                objects.put("longitude", Double.valueOf(longitude));
            }
            APFAnswers.getInstance().trackWebImage(eventName, numbers, strings, objects);
        }
    }

    private static String valueOrDefault(Object value, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181249")) {
            return (String) ipChange.ipc$dispatch("181249", new Object[]{value, defaultValue});
        }
        if (value != null) {
            defaultValue = String.valueOf(value);
        }
        return defaultValue;
    }

    /**
     * True when the first two distances are large and the third small, meaning the pair measured
     * by d3 is close and the remaining fix lies apart. The absolute test needs both over 100 with
     * d3 under 100; otherwise the relative test needs both above twice d3. For d1 = 80, d2 = 90,
     * d3 = 30 the absolute test fails, but 80 > 60 and 90 > 60, so the result is true.
     */
    private static boolean isWithinCluster(double d1, double d2, double d3) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "181239")) {
            return ((Boolean) ipChange.ipc$dispatch("181239", new Object[]{d1, d2, d3})).booleanValue();
        } else if (d1 > 100.0d && d2 > 100.0d && d3 < 100.0d) {
            return true;
        } else {
            if (!(d1 > 2.0d * d3) || !(d2 > 2.0d * d3)) {
                z = false;
            }
            return z;
        }
    }
}
