/*
 * Collects device and session identifiers for network requests: the last known coordinates, a
 * device id gated on the phone-state permission, an MD5 fingerprint, a request id with a
 * timestamp, and a umid token. The fingerprint is built from the serial, Android ID, brand and
 * model, and it reads the serial and device id through the other methods here. getLastLocation
 * also supplies the default location for GatewayHeaders. Remote config flags decide whether the
 * Android ID is read and whether request ids come from a random UUID.
 */
package me.ele.android.network.gateway.error;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.UUID;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.config.RemoteConfigManager;
import me.ele.common.BaseValueProvider;
import me.ele.paganini.Paganini;
import me.ele.quicksparrow.SPWorker;

import p.r.o.x.y.PrivacyDevice;

public class DeviceInfo2 {

    private DeviceInfo2() {
    }

    /**
     * Process-wide cache that getDeviceId returns as soon as it is non-empty.
     */
    private static String cachedDeviceId = "";

    /**
     * Order is latitude then longitude; GatewayHeaders reads index 1 first so that it writes
     * longitude first.
     */
    public static double[] getLastLocation() {
        return new double[]{
                BaseValueProvider.getLastLatitude(),
                BaseValueProvider.getLastLongitude()
        };
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // Without READ_PHONE_STATE an empty id is returned and the cache is left as it is.
        if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = "";
        }

        return cachedDeviceId;
    }

    public static String getDeviceFingerprint(Context context) {
        try {
            String serialNum = getSerialNumber(context);
            if (TextUtils.isEmpty(serialNum)) {
                serialNum = "NoSerial";
            }

            String androidId = "";
            // When the remote flag is on, the Android ID is not read and the placeholder below is
            // used.
            if (!RemoteConfigManager.getBoolean(
                "network_remove_android_id",
                                    false
                                          )) {
                androidId = PrivacyDevice.getSecureString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
                                                         );
            }

            if (TextUtils.isEmpty(androidId)) {
                androidId = "NoAndroidId";
            }

            // Brand carries its own trailing separator, so with an empty device id, no serial,
            // brand "Foo" and model "Bar" the hashed text is "#NoSerial#<androidId>#Foo#Bar"; an
            // empty model becomes "NoModel#".
            String brand = TextUtils.isEmpty(Build.BRAND) ? "NoBrand#" : Build.BRAND + "#";
            String model = TextUtils.isEmpty(Build.MODEL) ? "NoModel#" : Build.MODEL;

            return CommonUtils2.md5(getDeviceId(context) + "#" +
                                            serialNum + "#" +
                                            androidId + "#" +
                                            brand + model);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Any throwable while building or hashing the text yields an empty fingerprint.
        return "";
    }

    private static String getSerialNumber(Context context) {
        try {
            // From API 26 an empty serial is returned, which the fingerprint replaces with
            // "NoSerial"; older versions read Build.SERIAL, and any throwable also gives an empty
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                                                      )
                    != PackageManager.PERMISSION_GRANTED) {
                    // The serial is not read on API 26+, whether or not the permission is granted
                }
                return "";
            } else {
                @SuppressWarnings("deprecation")
                String temp_serial = Build.SERIAL;
                return temp_serial;
            }
        } catch (Throwable t) { }
        return "";
    }
    public static String generateRequestId() {
        // The generator always runs, and the remote flag only replaces its result with a
        // 32-character uppercase UUID without dashes. Either way the returned value has the form
        // "<id>|<epoch millis>".
        String requestId = RequestIdGenerator.generate();

        if(RemoteConfigManager.getBoolean("network_generate_request_id_fallback",false)) {
            requestId = UUID.randomUUID().toString().toUpperCase().replace("-", "");
        }

        return requestId + "|" + System.currentTimeMillis();
    }

    public static String getUmid() {
        String umid = "";
        try {
            String umidToken = SPWorker.getInstance(AppContextHolder.getContext()).getUmidToken();
            // The SPWorker token is preferred and Paganini is asked only when it is empty; a null
            // result or any exception leaves the umid as an empty string.
            if(TextUtils.isEmpty(umidToken)) {
                umidToken = Paganini.getInstance(AppContextHolder.getContext()).getUmidToken();
            }
            if (umidToken != null) {
                umid = umidToken;
            }
        } catch (Exception ex) {
            // Ignore
        }
        return umid;
    }
}
