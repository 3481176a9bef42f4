/*
 * Feeds user and location context into a risk SDK and reports login and pay events to it. The
 * setters store the user id and a geohash location in static fields that initRisk and
 * buildTrackParams read later, so these values only reach a payload if the setters were called
 * first. initRisk starts the security guard once and then initializes the SDK. Event tracking
 * hands each payload to a background executor, where buildTrackParams adds phase, time, user,
 * local IP, version code and, when a location is set, gps.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppInfo2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.thread.TaskExecutor2;
import me.ele.paganini.Paganini;
import me.ele.paganini.PaganiniConfig;

public class RiskTracker {
    private static final String APP_KEY = "YOUR_PAGANINI_APP_KEY";

    private static String userId;
    private static String location;

    /**
     * Guard for the security initializer: 0 until the first initSecurityGuard call, then 1 for the
     * rest of the process.
     */
    public static final AtomicInteger initState = new AtomicInteger(0);

    private RiskTracker() {

    }

    public static void initRisk(Context context, String userId) {
        // Any Throwable, including errors from the SDK or from geohash decoding, is reported as an
        // alarm instead of thrown, so callers never see a failure.
        try {
            initSecurityGuard(context);
            LinkedHashMap<String, Object> param = new LinkedHashMap<>();
            if (StringUtils2.isNotEmpty(userId)) {
                double[] location = LocationUtils.decodeGeoHash(RiskTracker.location);
                param.put("gps", new StringBuilder().append(location[0]).append(",").append(location[1]));
            }
            // Each build environment maps to its own SDK environment value; anything neither
            // production nor ppe falls to the last branch.
            if (AppUtils2.isProductionEnv()) {
                PaganiniConfig.setEnv(0);
            } else if (AppUtils2.isPpeEnv()) {
                PaganiniConfig.setEnv(2);
            } else {
                PaganiniConfig.setEnv(1);
            }
            param.put("euserid", RiskTracker.userId);
            Paganini.getInstance(context).initialize(APP_KEY, param);
        } catch (Throwable t) {
            AppMonitor.Alarm.commitFail("Risk", "init", "-1", t.toString());
        }
    }

    public static void initSecurityGuard(Context context) {
        // compareAndSet lets only the first of concurrent callers start the async initialization;
        // later calls return without doing anything.
        if (initState.compareAndSet(0, 1)) {
            SecurityGuardManager.getInitializer().initializeAsync(context);
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo2.getUmidToken(context);
    }

    public static void setLocation(String location) {
        RiskTracker.location = location;
        LocationUtils.decodeGeoHash(location);
    }

    public static void setUserId(String userId) {
        RiskTracker.userId = userId;
    }

    public static void trackEvent(String phase, Map<String, Object> param) {
        trackEventInternal(phase, param, true);
    }

    public static void trackEventInternal(String phase, Map<String, Object> param, boolean waitForSuccess) {

        // The SDK call runs off the caller's thread and exceptions are only printed, so the caller
        // gets no result or failure signal.
        TaskExecutor2.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Paganini.getInstance(BaseApplication.get()).start(buildTrackParams(phase, param));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void trackLogin(String status, boolean isSuccess) {
        Map<String, Object> param = new HashMap<>();
        param.put("act_status", isSuccess);
        param.put("login_type", status);
        trackEvent("WM_LOGIN_ANDROID", param);
    }

    public static void trackPay(String status, @Nullable String merchantId) {
        Map<String, Object> param = new HashMap<>();
        param.put("order_id", status);
        if (!TextUtils.isEmpty(merchantId)) {
            param.put("merchantId", merchantId);
        }

        trackEvent("WM_PAY_ANDROID", param);
    }

    private static LinkedHashMap<String, Object> buildTrackParams(String phase, Map<String, Object> data) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Caller data goes in first, so the fixed keys put afterwards overwrite any caller entries
        // with the same names.
        params.putAll(data);
        params.put("phase", phase);
        params.put("time", System.currentTimeMillis());
        params.put("euser_id", userId);

        if (!StringUtils2.isEmpty(location)) {
            double[] gps = LocationUtils.decodeGeoHash(location);
            // A decode result with fewer than two values yields an empty gps string rather than an
            // index error.
            params.put("gps", (gps.length > 1) ? "(" + gps[0] + "," + gps[1] + ")" : "");
        }
        params.put("ip", getLocalIp());
        params.put("version_code", String.valueOf(AppInfo2.getVersionCode()));
        return params;
    }

    /**
     * Returns the first non-loopback address found on any interface, which may be IPv4 or IPv6, or
     * an empty string when none exists or enumeration fails.
     */
    private static String getLocalIp() {
        String localIp = null;
        Enumeration<NetworkInterface> netIterator;

        try {
            loop:
            for (netIterator = NetworkInterface.getNetworkInterfaces(); netIterator.hasMoreElements(); ) {
                Enumeration<InetAddress> addressIterator = netIterator.nextElement().getInetAddresses();
                do {
                    if (!addressIterator.hasMoreElements())
                        break;
                    InetAddress address = addressIterator.nextElement();
                    if (address.isLoopbackAddress())
                        continue;
                    localIp = address.getHostAddress();
                    // Leaves both loops at once so later interfaces cannot replace the first
                    // match.
                    break loop;
                } while (true);
            }
        } catch (SocketException e) {
            return "";
        }

        return localIp == null ? "" : localIp;
    }

    /**
     * get appKey for init
     */
    public static String getAppKey() {
        return APP_KEY;
    }

    public static void onResume(Context context) {
        // No-op.
    }

    public static void onPause(Context context) {
        // No-op.
    }

}
