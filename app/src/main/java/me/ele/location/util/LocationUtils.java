/*
 * Helpers for the location code: coordinate checks, fusion of up to three location fixes into one,
 * Wi-Fi connection lookups and a cached device-type check. fuseLocations returns a single fix as
 * is, averages two, or for three uses isTightCluster to drop one point lying far from a close pair
 * before averaging on the unit sphere. isValidBssid consults LocationConfig2 for a remote
 * blacklist, and isAliVm keeps its answer in a static field and in PrefsStore, scheduling the
 * device lookup only while no answer has been stored.
 */
package me.ele.location.util;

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
import java.util.Objects;

import me.ele.foundation.Application;
import me.ele.location.ELMLocation;
import me.ele.location.LocationError;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class LocationUtils {
    private static transient IpChange $ipChange;
    /**
     * The same threshold appears as the literal 100.0 in isTightCluster, so changing this constant
     * alone has no effect there.
     */
    private static final int SPREAD_LIMIT = 100;
    private static final String JOIN_SEPARATOR = " + ";
    /**
     * Shared main-thread handler; isAliVm posts its delayed device lookup here.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Null until the first isAliVm call, then holds that call's answer for the rest of the
     * process, even after the delayed lookup stores a different one.
     */
    private static Boolean aliVmCache = null;

    public static boolean hasValidCoordinates(double lat, double lng) {
        // Either coordinate being exactly 0.0 or NaN makes the pair invalid, so a fix on the
        // equator or the prime meridian is rejected too.
        return AndroidInstantRuntime.support($ipChange, "145562") ? (Boolean)$ipChange.ipc$dispatch("145562", new Object[]{lat, lng}) : lat != 0.0D && lng != 0.0D && !Double.isNaN(lat) && !Double.isNaN(lng);
    }

    /**
     * False for a null array, true for an empty one, and false as soon as any element is null.
     */
    public static boolean allNonNull(ELMLocation[] locations) {
        if (AndroidInstantRuntime.support($ipChange, "145448")) {
            return (Boolean)$ipChange.ipc$dispatch("145448", new Object[]{locations});
        } else if (locations == null) {
            return false;
        } else {
            ELMLocation[] var1 = locations;
            int var2 = locations.length;

            for(int var3 = 0; var3 < var2; ++var3) {
                ELMLocation location = var1[var3];
                if (location == null) {
                    return false;
                }
            }

            return true;
        }
    }

    public static ELMLocation fuseLocations(ELMLocation[] locations) {
        if (AndroidInstantRuntime.support($ipChange, "145487")) {
            return (ELMLocation)$ipChange.ipc$dispatch("145487", new Object[]{locations});
        } else if (locations != null && locations.length != 0) {
            if (locations.length == 1) {
                return locations[0];
            } else {
                // Two fixes are averaged; three or more go to fuseTriple, which uses only the
                // first three elements. A null or empty array throws IllegalArgumentException.
                return locations.length == 2 ? centroidLocation(locations[0], locations[1]) : fuseTriple(locations[0], locations[1], locations[2]);
            }
        } else {
            throw new IllegalArgumentException("locations is empty");
        }
    }

    // Drops an outlier among three points when the other two lie close together
    private static ELMLocation fuseTriple(ELMLocation fused, ELMLocation location1, ELMLocation location2) {
        if (AndroidInstantRuntime.support($ipChange, "145498")) {
            return (ELMLocation)$ipChange.ipc$dispatch("145498", new Object[]{fused, location1, location2});
        } else {
            // d1, d2 and d3 are the three pairwise distances; each isTightCluster call passes the
            // two distances from one candidate outlier first and the distance between the
            // remaining pair last.
            double d1 = fused.distanceTo(location1);
            double d2 = fused.distanceTo(location2);
            double d3 = location1.distanceTo(location2);
            // Example: d1 = 300, d2 = 280, d3 = 50 means fused lies far from both others while
            // location1 and location2 are close, so fused is dropped and only those two are
            // averaged.
            if (isTightCluster(d1, d2, d3)) {
                return centroidLocation(location1, location2);
            } else if (isTightCluster(d1, d3, d2)) {
                return centroidLocation(fused, location2);
            } else {
                // Outliers are tested in the order fused, location1, location2, so the first
                // matching case wins; when none holds, all three points are averaged.
                return isTightCluster(d2, d3, d1) ? centroidLocation(fused, location1) : centroidLocation(fused, location1, location2);
            }
        }
    }

    private static boolean isTightCluster(double d1, double d2, double d3) {
        if (AndroidInstantRuntime.support($ipChange, "145522")) {
            return (Boolean)$ipChange.ipc$dispatch("145522", new Object[]{d1, d2, d3});
        } else {
            // True when the pair distance d3 is under 100 while both others exceed 100, or when
            // both others are more than twice d3; for example d1 = 50, d2 = 60, d3 = 20 passes by
            // the second rule though all are below 100.
            return d1 > 100.0D && d2 > 100.0D && d3 < 100.0D || d1 > 2.0D * d3 && d2 > 2.0D * d3;
        }
    }

    // Averages the points as vectors on the unit sphere
    private static ELMLocation centroidLocation(ELMLocation... locations) {
        if (AndroidInstantRuntime.support($ipChange, "145469")) {
            return (ELMLocation)$ipChange.ipc$dispatch("145469", new Object[]{locations});
        } else {
            // Averaging unit vectors keeps points on either side of longitude 180 together; for
            // lat 0, lng 0 and lat 0, lng 90 the mean vector (0.5, 0.5, 0) converts back to lng
            // 45, lat 0.
            double x = 0.0D;
            double y = 0.0D;
            double z = 0.0D;
            ELMLocation[] var7 = locations;
            int var8 = locations.length;

            for(int var9 = 0; var9 < var8; ++var9) {
                ELMLocation location = var7[var9];
                double lat = Math.toRadians(location.getLatitude());
                double lng = Math.toRadians(location.getLongitude());
                x += Math.cos(lat) * Math.cos(lng);
                y += Math.cos(lat) * Math.sin(lng);
                z += Math.sin(lat);
            }

            int i = locations.length;
            x /= (double)i;
            y /= (double)i;
            z /= (double)i;
            double lon = Math.atan2(y, x);
            double hyp = Math.sqrt(x * x + y * y);
            double lat = Math.atan2(z, hyp);
            double lngDeg = Math.toDegrees(lon);
            double latDeg = Math.toDegrees(lat);
            // The constructor receives longitude first, then latitude, 0.0 and the joined locator
            // names; nothing else from the inputs is passed on.
            return new ELMLocation(lngDeg, latDeg, 0.0D, joinKeys(locations));
        }
    }

    private static String joinKeys(ELMLocation[] locations) {
        if (AndroidInstantRuntime.support($ipChange, "145458")) {
            return (String)$ipChange.ipc$dispatch("145458", new Object[]{locations});
        } else {
            StringBuilder sb = new StringBuilder();
            ELMLocation[] var2 = locations;
            int var3 = locations.length;

            for(int var4 = 0; var4 < var3; ++var4) {
                ELMLocation l = var2[var4];
                sb.append(l.getLocatorNameLegacy());
                sb.append(" + ");
            }

            // Each name is followed by " + " and the last separator is cut off, so names A and B
            // give "A + B"; callers here always pass two or three locations.
            sb.delete(sb.length() - " + ".length(), sb.length());
            return sb.toString();
        }
    }

    public static LocationError copyLocation(LocationError e) {
        // Delegates to LocationError.combine with the single error.
        return AndroidInstantRuntime.support($ipChange, "145451") ? (LocationError)$ipChange.ipc$dispatch("145451", new Object[]{e}) : LocationError.combine(e);
    }

    public static boolean safeEquals(Object o1, Object o2) {
        if (AndroidInstantRuntime.support($ipChange, "145475")) {
            return (Boolean)$ipChange.ipc$dispatch("145475", new Object[]{o1, o2});
        } else {
            // Objects.equals exists from API 19; older versions use the equivalent null-checked
            // equals.
            return Build.VERSION.SDK_INT >= 19 ? Objects.equals(o1, o2) : o1 == null ? o2 == null : o1.equals(o2);
        }
    }

    public static boolean isAliVm() {
        if (AndroidInstantRuntime.support($ipChange, "145520")) {
            return (Boolean)$ipChange.ipc$dispatch("145520", new Object[0]);
        } else if (aliVmCache != null) {
            return aliVmCache;
        } else {
            String isAliVmStr = PrefsStore.getInstance().getString("isAliVm", "");
            // An empty stored value becomes false here, so the first run on a device answers false
            // until the delayed lookup has stored its result and the process restarts.
            aliVmCache = "true".equals(isAliVmStr);
            if (TextUtils.isEmpty(isAliVmStr)) {
                // Reads the device type later and stores it for the next start
                MAIN_HANDLER.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "145584")) {
                            $ipChange.ipc$dispatch("145584", new Object[]{this});
                        } else {
                            try {
                                String deviceType = "";
                                // The system property is read through reflection on
                                // android.os.SystemProperties and PrivacyApi.invoke; any failure
                                // is swallowed and nothing is stored, so the lookup is scheduled
                                // again on the next start.
                                Class SystemProperties = Class.forName("android.os.SystemProperties");
                                if (SystemProperties != null) {
                                    Method get = SystemProperties.getMethod("get", new Class[]{String.class});
                                    if (get != null) {
                                        Object result = PrivacyApi.invoke(get, (Object)null, new Object[]{"ro.taobao.device_type"});
                                        if (result instanceof String) {
                                            deviceType = (String)result;
                                        }
                                    }
                                }

                                // Stores "true" only when the property equals "vm", and "false"
                                // for any other or empty value, so later starts skip the lookup.
                                PrefsStore.getInstance().putStringAsync("isAliVm", String.valueOf("vm".equals(deviceType)));
                            } catch (Throwable var4) {
                            }

                        }
                    }
                }, 5000L);
            }

            return aliVmCache;
        }
    }

    public static WifiInfo getCurrentWifiInfo() {
        if (AndroidInstantRuntime.support($ipChange, "145513")) {
            return (WifiInfo)$ipChange.ipc$dispatch("145513", new Object[0]);
        } else {
            // Returns null when there is no application context, the wifi service is not a
            // WifiManager, or PrivacyLocation.getConnectionInfo throws.
            WifiInfo wifiInfo = null;
            Context context = Application.getApplicationContext();
            if (context != null) {
                Object wifiManager = context.getSystemService("wifi");
                if (wifiManager instanceof WifiManager) {
                    try {
                        wifiInfo = PrivacyLocation.getConnectionInfo((WifiManager)wifiManager);
                    } catch (Throwable var4) {
                    }
                }
            }

            return wifiInfo;
        }
    }

    public static WifiInfo getValidWifiInfo() {
        if (AndroidInstantRuntime.support($ipChange, "145506")) {
            return (WifiInfo)$ipChange.ipc$dispatch("145506", new Object[0]);
        } else {
            WifiInfo wifiInfo = getCurrentWifiInfo();
            // Also null when the BSSID fails isValidBssid, so callers get either a connection with
            // a usable BSSID or nothing.
            return wifiInfo != null && isValidBssid(wifiInfo.getBSSID()) ? wifiInfo : null;
        }
    }

    public static boolean isValidBssid(String bssid) {
        if (AndroidInstantRuntime.support($ipChange, "145551")) {
            return (Boolean)$ipChange.ipc$dispatch("145551", new Object[]{bssid});
        } else {
            if (TextUtils.isEmpty(bssid)) {
                return false;
            } else {
                String norm = bssid.trim();
                // The trimmed address must differ from three fixed addresses, the last compared
                // ignoring case; only then is the remote blacklist consulted.
                if (!norm.equals("00:00:00:00:00:00") && !norm.equals("02:00:00:00:00:00") && !norm.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
                    String[] blackList = LocationConfig2.getInstance().getWifiAddrBlackList();
                    if (blackList != null && blackList.length > 0) {
                        String[] var3 = blackList;
                        int var4 = blackList.length;

                        for(int var5 = 0; var5 < var4; ++var5) {
                            String addr = var3[var5];
                            // Blacklist entries are compared case-insensitively against the
                            // trimmed BSSID, but the entries themselves are not trimmed.
                            if (norm.equalsIgnoreCase(addr)) {
                                return false;
                            }
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

}
