package me.ele.android.network.gateway.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.gateway.error.NetworkUtils2;

/**
 * Builds the value of the x-deviceInfo header: a JSON object of the device, the app version and
 * the two start times that the caller passes (-1 when not recorded).
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getDeviceInfo(Context context, long versionStartTime, long appStartTime) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", "Android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("appVersion", NetworkUtils2.getAppVersion(context));
            info.put("fingerprint", DeviceInfo2.getDeviceFingerprint(context));
            info.put("versionStartTime", versionStartTime);
            info.put("appStartTime", appStartTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
