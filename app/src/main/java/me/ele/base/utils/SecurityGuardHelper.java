/*
 * Connects the app to Paganini, and to SPWorker when the Hawk flag
 * KEY_REMOTE_SO_MODULE_STATUS_sparrow is true. The static euserId and gpsLocation are set through
 * setEuserId and setGpsLocation and read later by init and buildTrackParams, so values set before
 * init appear in its config. init sets the environment, starts the bridge and wires the worker,
 * including SparrowUserIdSync for login and logout. track and its wrappers check location
 * permission, then build an event map on a pool thread and pass it to Paganini.start.
 */
package me.ele.base.utils;

import android.Manifest;
import android.content.Context;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.android.network.gateway.error.PaganiniBridge;
import me.ele.android.network.log.NetworkLog;
import me.ele.base.AppInfo2;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.utils.threads.ThreadPools;
import me.ele.paganini.Paganini;
import me.ele.paganini.PaganiniConfig;
import me.ele.quicksparrow.SPInterface;
import me.ele.quicksparrow.SPWorker;
import me.ele.runtimepermission.RuntimePermissions;

import mtopsdk.mtop.intf.MtopSetting;

import p.r.o.x.y.PrivacyApi;

public class SecurityGuardHelper {
    private static final String TAG = "SecurityGuard";
    private static final String APP_KEY = "YOUR_SECURITY_GUARD_APP_KEY";
    /**
     * Shared state written by the setters and read by init and buildTrackParams; gpsLocation holds
     * a geohash string, not coordinates.
     */
    private static String euserId;
    private static String gpsLocation;

    private SecurityGuardHelper() {

    }

    /**
     * The euserId parameter only decides whether a gps entry is added; the value sent as euserid
     * is the static field from setEuserId. Any Throwable, including a failure decoding a missing
     * gpsLocation, is caught and logged as a warning, so init never throws.
     */
    public static void init(Context context, String euserId) {
        try {
            LinkedHashMap<String, Object> configMap = new LinkedHashMap<>();

            if (StringUtils.isNotEmpty(euserId)) {
                StringBuilder gps = new StringBuilder();
                double[] latLng = LocationUtils.decodeGeoHash(SecurityGuardHelper.gpsLocation);
                // The entry is a StringBuilder holding lat,lng without brackets, such as
                // 31.2,121.4, unlike the bracketed String that buildTrackParams sends.
                configMap.put("gps", gps.append(latLng[0]).append(",").append(latLng[1]));
            }

            // Production maps to environment 0, AppUtils2.isPpe to 2 and anything else to 1;
            // production is checked first, so it wins if both are true.
            if (AppUtils.isProduction()) {
                PaganiniConfig.setEnv(0);
            } else if (AppUtils2.isPpe()) {
                PaganiniConfig.setEnv(2);
            } else {
                PaganiniConfig.setEnv(1);
            }

            configMap.put("euserid", SecurityGuardHelper.euserId);

            PaganiniBridge.initialize3(context, configMap, AppUtils2.getAppKey());

            // The flag defaults to false, so the SPWorker path is skipped until true has been
            // stored under this key.
            boolean isRemoteSoLoaded = Hawk.get("KEY_REMOTE_SO_MODULE_STATUS_sparrow", false).booleanValue();
            LogUtil.error(TAG, "quicksparrow is load: " + isRemoteSoLoaded);

            if (isRemoteSoLoaded) {
                SPWorker spWorker = SPWorker.getInstance(context);
                if (spWorker != null) {
                    // Registering before spWorker.initialize makes later login and logout events
                    // update the worker's user id; getInstance returns null only if no instance
                    // exists and context is null.
                    SparrowUserIdSync sparrowUserIdSync = SparrowUserIdSync.getInstance(context);
                    if (sparrowUserIdSync != null) {
                        sparrowUserIdSync.register();
                    }
                    spWorker.initialize(AppUtils.getAppKey(), SecurityGuardHelper.euserId);
                    spWorker.registerRcTokenCallback(new SPInterface() {
                        @Override
                        public void receiveRcToken(String token) {
                            // The config defaults to true when unset, so the token is set as the
                            // rc-token header param through MtopSetting unless it is switched off.
                            if (NetworkConfigListener.getBooleanConfig("network_enable_rc_token",
                                    true)) {
                                MtopSetting.setParam("INNER", "HEADER",
                                        "rc-token", token);
                            }
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            NetworkLog.warn(TAG, throwable.toString());
        }
    }

    public static String getSecurityToken(Context context) {
        return DeviceInfoUtils.getUmidToken(context);
    }

    public static void setGpsLocation(String geoHash) {
        SecurityGuardHelper.gpsLocation = geoHash;
        // Decoding runs before the flag check and outside the try, so an exception from
        // decodeGeoHash reaches the caller after the field has already been updated.
        double[] latLng = LocationUtils.decodeGeoHash(SecurityGuardHelper.gpsLocation);
        boolean isRemoteSoLoaded = Hawk.get("KEY_REMOTE_SO_MODULE_STATUS_sparrow", false).booleanValue();
        LogUtil.error(TAG, "quicksparrow is load: " + isRemoteSoLoaded);
        if (isRemoteSoLoaded) {
            // Coordinates go as strings with an empty time, nested under manual_gps, e.g.
            // manual_gps -> {lat: 31.2, lon: 121.4, time: ""}.
            Map map = new HashMap();
            map.put("lat", String.valueOf(latLng[0]));
            map.put("lon", String.valueOf(latLng[1]));
            map.put("time", "");
            Map<String, Object> params = new HashMap<>();
            params.put("manual_gps", map);
            try {
                SPWorker spWorker = SPWorker.getInstance(BaseApplication.get());
                if (spWorker != null) {
                    spWorker.updateManualGps(params);
                }
            } catch (Exception ex) {
                LogUtil.error(TAG, ex.toString());
            }
        }
    }

    public static void setEuserId(String euserId) {
        SecurityGuardHelper.euserId = euserId;
    }

    public static void track(String pageName, Map<String, Object> params) {
        trackIfPermitted(pageName, params, true);
    }

    public static void trackIfPermitted(String pageName, Map<String, Object> params,
            boolean isAgreePrivacyPolicy) {
        String[] strs = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // Tracking runs only when the permission check reports a granted result
        if (RuntimePermissions.checkPermissions(
                BaseApplication.get(), "ELM_TAKEOUT_CATERING", strs, -1L).grantResults[1] == 0) {
            // The map is built later on a pool thread, so callers should not modify params after
            // calling track; exceptions from buildTrackParams, including the interface walk in
            // getLocalIp, are swallowed in startPaganini.
            ThreadPools.getInstance().submit(() -> startPaganini(pageName, params));
        }
    }

    private static void startPaganini(final String pageName, final Map params) {
        try {
            Paganini.getInstance(BaseApplication.get())
                    .start(buildTrackParams(pageName, params));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void trackLogin(String loginType, boolean actSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("act_status", actSuccess);
        params.put("login_type", loginType);
        track("WM_LOGIN_ANDROID", params);
    }

    public static void trackPay(String orderId, @Nullable String merchantId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // merchantId is left out entirely when null or empty rather than sent as a blank value.
        if (StringUtils.isNotEmpty(merchantId)) {
            params.put("merchantId", merchantId);
        }
        track("WM_PAY_ANDROID", params);
    }

    private static LinkedHashMap<String, Object> buildTrackParams(String pageName, Map<String, Object> params) {
        // Fixed keys are put after copying the caller's entries, so they overwrite any caller key
        // of the same name, such as time.
        LinkedHashMap configMap = new LinkedHashMap(params);

        configMap.put("phase", pageName);
        configMap.put("time", System.currentTimeMillis());
        configMap.put("euser_id", euserId);

        if (!StringUtils.isEmpty(gpsLocation)) {
            double[] geoHashs = LocationUtils.decodeGeoHash(gpsLocation);
            // A decoded array shorter than 2 gives an empty string; otherwise the value reads
            // (lat,lng).
            configMap.put("gps",
                    geoHashs.length > 1 ? "(" + geoHashs[0] + "," + geoHashs[1] + ")" : "");
        }

        configMap.put("ip", getLocalIp());
        configMap.put("version_code", String.valueOf(AppInfo2.getVersionCode()));

        return configMap;
    }

    private static String getLocalIp() {
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv6 or link-local; a SocketException or no such address yields an empty string.
            Enumeration en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                Enumeration inet = PrivacyApi.getInetAddresses(nif);

                while (inet.hasMoreElements()) {
                    InetAddress ip = (InetAddress) inet.nextElement();

                    if (!ip.isLoopbackAddress()) {
                        return PrivacyApi.getHostAddress(ip);
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static void onStart(Context context) {
    }

    public static void onStop(Context context) {
    }
}
