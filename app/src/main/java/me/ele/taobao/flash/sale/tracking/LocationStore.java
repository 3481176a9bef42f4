package me.ele.taobao.flash.sale.tracking;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import me.ele.taobao.flash.sale.expression.ScheduleManager;

/**
 * Writes the request variables (channels, ids, page URL, device and location) into a
 * ScheduleManager, under the names the request and user agent templates read, and keeps the
 * last saved location.
 */
public final class LocationStore {

    private static volatile String lastLatitude = "0.0";
    private static volatile String lastLongitude = "0.0";

    private LocationStore() {
    }

    private static void set(ScheduleManager manager, String key, @Nullable Object value) {
        if (value == null) {
            manager.removeVariable(key);
        } else {
            manager.setVariable(key, value);
        }
    }

    public static void setChannel(ScheduleManager manager, String channel) {
        set(manager, "channel", channel);
    }

    public static void setSubChannel(ScheduleManager manager, String subChannel) {
        set(manager, "subChannel", subChannel);
    }

    public static void setSubSubChannel(ScheduleManager manager, String subSubChannel) {
        set(manager, "subSubChannel", subSubChannel);
    }

    public static void clearChannel(ScheduleManager manager) {
        manager.removeVariable("channel");
    }

    public static void clearSubChannel(ScheduleManager manager) {
        manager.removeVariable("subChannel");
    }

    public static void clearSubSubChannel(ScheduleManager manager) {
        manager.removeVariable("subSubChannel");
    }

    public static void setTtid(ScheduleManager manager, String ttid) {
        set(manager, "ttid", ttid);
    }

    public static void clearTtid(ScheduleManager manager) {
        manager.removeVariable("ttid");
    }

    public static void setAppUid(ScheduleManager manager, String uid) {
        set(manager, "appUid", uid);
    }

    public static void setHostUid(ScheduleManager manager, String uid) {
        set(manager, "hostUid", uid);
    }

    public static void clearHostUid(ScheduleManager manager) {
        manager.removeVariable("hostUid");
    }

    public static void setPageUrl(ScheduleManager manager, String url) {
        set(manager, "pageUrl", url);
    }

    public static void saveUrl(ScheduleManager manager, String url) {
        setPageUrl(manager, url);
    }

    public static void updateUrlInfo(ScheduleManager manager, @Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            setPageUrl(manager, url);
        }
    }

    public static void setUserAgent(ScheduleManager manager, String userAgent) {
        set(manager, "userAgent", userAgent);
    }

    public static void putSessionId(ScheduleManager manager, String sessionId) {
        set(manager, "sessionId", sessionId);
    }

    public static void updateUserInfo(ScheduleManager manager, @Nullable Map<String, Object> userInfo) {
        if (userInfo != null) {
            manager.setVariables(userInfo);
        }
    }

    public static void updateExtraInfo(ScheduleManager manager, @Nullable Map<String, Object> extraInfo) {
        if (extraInfo != null) {
            manager.setVariables(extraInfo);
        }
    }

    public static void updateDeviceInfo(ScheduleManager manager) {
        set(manager, "brand", Build.BRAND);
        set(manager, "model", Build.MODEL);
        set(manager, "system", "Android");
        set(manager, "systemVersion", Build.VERSION.RELEASE);
        RuntimeEnv runtime = AppServices.getIPRuntime();
        if (runtime != null) {
            set(manager, "appVersion", runtime.getAppVersion());
            set(manager, "utdid", runtime.getUtdid());
        }
    }

    public static void clearLocation(ScheduleManager manager) {
        manager.removeVariable("latitude");
        manager.removeVariable("longitude");
    }

    public static void setLocation(ScheduleManager manager, ETLocation location) {
        ETLocation.LocationInfo2 info = location == null ? null : location.locationInfo2;
        if (info == null) {
            clearLocation(manager);
            return;
        }
        set(manager, "latitude", info.latitude);
        set(manager, "longitude", info.longitude);
    }

    public static void setLocationDetails(ScheduleManager manager, ETLocation location) {
        if (location == null) {
            return;
        }
        set(manager, "provinceName", location.provinceName);
        set(manager, "cityName", location.cityName);
        set(manager, "cityCode", location.cityCode);
        set(manager, "districtName", location.districtName);
        set(manager, "adCode", location.adCode);
        set(manager, "addressText", location.addressText);
        set(manager, "poiName", location.poiName);
    }

    /**
     * Clears the previous location, so a location without coordinates leaves none behind.
     */
    public static void prepareLocation(ScheduleManager manager, ETLocation location) {
        clearLocation(manager);
    }

    public static void putLocation(ScheduleManager manager, ETLocation location) {
        setLocation(manager, location);
        setLocationDetails(manager, location);
    }

    /**
     * Puts the location and keeps its coordinates for getLatitude and getLongitude.
     */
    public static void saveLocation(ScheduleManager manager, ETLocation location) {
        prepareLocation(manager, location);
        putLocation(manager, location);
        ETLocation.LocationInfo2 info = location == null ? null : location.locationInfo2;
        if (info != null && info.latitude != null && info.longitude != null) {
            lastLatitude = info.latitude;
            lastLongitude = info.longitude;
        }
    }

    public static String getLatitude() {
        return lastLatitude;
    }

    public static String getLongitude() {
        return lastLongitude;
    }
}
