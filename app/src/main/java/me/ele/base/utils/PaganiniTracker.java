/*
 * Builds and sends tracking events: callers store a geohash and user id in static fields, then
 * track() or its login and pay wrappers pass a parameter map to a thread pool that hands it to
 * Paganini. buildParams merges the caller's map with phase, timestamp, user id, decoded GPS, the
 * first non-loopback IP and the app version code. report() separately picks an environment for
 * PaganiniConfig and initializes PaganiniHelper with GPS and user id. The static fields are read
 * at send time, so events tracked before the setters run carry null or no location.
 */
package me.ele.base.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.android.network.gateway.error.PaganiniHelper;
import me.ele.android.network.log.NetworkLogger;
import me.ele.base.AppInfo2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.thread.ThreadPool;
import me.ele.paganini.Paganini;
import me.ele.paganini.PaganiniConfig;
import me.ele.runtimepermission.RuntimePermission;

import p.r.o.x.y.PrivacyApi;

public class PaganiniTracker {
    private static final String TAG = "SecurityGuard";

    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Shared by report and buildParams; stays null until setEuserId is called.
     */
    private static String euserId;
    /**
     * Holds a geohash string, decoded on each use rather than stored as coordinates.
     */
    private static String gpsLocation;

    private PaganiniTracker() {
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static void report(Context context, String sessionId) {
        // Any throwable from decoding or initialization is caught and logged below, so report
        // never throws.
        try {
            LinkedHashMap<String, Object> param = new LinkedHashMap<>();
            if (StringUtils2.isNotEmpty(sessionId)) {
                double[] location2 = GeoHashUtil.decode(gpsLocation);
                // The value is a StringBuilder joining the first two decoded numbers with a comma,
                // without parentheses.
                param.put("gps", new StringBuilder().append(location2[0]).append(",").append(location2[1]));
            }
            // Production maps to env 0, PPE to 2, anything else to 1; production is checked first,
            // so it wins if both checks are true.
            if (AppUtils2.isProduction()) {
                PaganiniConfig.setEnv(0);
            } else if (AppUtils2.isPpeEnv()) {
                PaganiniConfig.setEnv(2);
            } else {
                PaganiniConfig.setEnv(1);
            }
            param.put("euserid", euserId);
            PaganiniHelper.initialize3(context, param, AppUtils2.getAppKey());
        } catch (Throwable e) {
            NetworkLogger.error(TAG, e.toString());
        }
    }

    public static void initialize(Context context) {

    }

    public static void start3(Context context) {

    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static void setGpsLocation(String geohash) {
        gpsLocation = geohash;
        GeoHashUtil.decode(gpsLocation);
    }

    public static void setEuserId(String euserId) {
        PaganiniTracker.euserId = euserId;
    }

    public static void track(String phase, Map<String, Object> param) {
        // The three-argument overload checks location permission whatever this flag is.
        track(phase, param, true);
    }

    // Events are only sent while location permission is granted.
    public static void track(String phase, Map<String, Object> param, boolean needPermission) {
        String[] SUPPORT_PERMISSION = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        // Only the result at index 1 is compared with 0; any other value drops the event silently.
        if (RuntimePermission.checkPermissions(BaseApplication.get(),
                "ELM_TAKEOUT_CATERING", SUPPORT_PERMISSION, -1L).grantResults[1] == 0) {
            // Running on the pool keeps param building, including network-interface enumeration
            // for the IP, off the calling thread.
            ThreadPool.getInstance().submit(() -> {
                sendEvent(phase, param);
            });
        }
    }

    private static void sendEvent(String phase, Map param) {
        try {
            // Failures are printed, not rethrown, so a lost event does not reach the caller.
            Paganini.getInstance(BaseApplication.get())
                    .start(buildParams(phase, param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackLogin(String loginUseError, boolean b) {
        Map<String, Object> param = new HashMap<>();
        param.put("act_status", b);
        param.put("login_type", loginUseError);
        track("WM_LOGIN_ANDROID", param);
    }

    public static void trackPay(String orderId, @Nullable String sid) {
        Map<String, Object> param = new HashMap<>();
        param.put("order_id", orderId);
        // merchantId is added only when sid is non-empty.
        if (StringUtils2.isNotEmpty(sid)) {
            param.put("merchantId", sid);
        }
        track("WM_PAY_ANDROID", param);
    }

    private static LinkedHashMap<String, Object> buildParams(String phase, Map<String, Object> params) {
        // Copying leaves the caller's map untouched; the fixed keys put after it replace any
        // same-named caller keys, and a null map fails here.
        LinkedHashMap<String, Object> result = new LinkedHashMap<>(params);
        result.put("phase", phase);
        result.put("time", System.currentTimeMillis());
        result.put("euser_id", euserId);
        if (!StringUtils2.isEmpty(gpsLocation)) {
            double[] location = GeoHashUtil.decode(gpsLocation);
            // With two decoded values such as 31.2 and 121.4 this gives "(31.2,121.4)"; fewer than
            // two values gives an empty string.
            String gpsLocation2 = location.length > 1 ? "(" + location[0] + "," + location[1] + ")" : "";
            result.put("gps", gpsLocation2);
        }
        String localIp = getLocalIp();
        result.put("ip", localIp);
        result.put("version_code", String.valueOf(AppInfo2.getVersionCode()));
        return result;
    }

    // Returns the first non-loopback address of any network interface.
    private static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = PrivacyApi.getInetAddresses(intf); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address found may be IPv4 or IPv6, depending on
                    // interface and address order.
                    if (!inetAddress.isLoopbackAddress()) {
                        return PrivacyApi.getHostAddress(inetAddress);
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        // Also reached when no non-loopback address exists or enumeration throws SocketException.
        return "";
    }
}
