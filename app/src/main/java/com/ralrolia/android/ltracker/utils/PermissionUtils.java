/*
 * Reports which runtime permissions the app holds and whether the system location switch is on,
 * packed into one '#'-separated string. getPermissions checks each permission through
 * ActivityCompat and then calls checkLocationConfigEnabled, which chooses how to read the switch
 * based on the API level.
 */
package com.ralrolia.android.ltracker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.List;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class PermissionUtils {
    private static transient IpChange $ipChange;

    public static String getPermissions(Context context ) {
        if (AndroidInstantRuntime.support($ipChange,"94283")) {
            return (String) $ipChange.ipc$dispatch("94283", new Object[]{context});
        }
        // READ_PHONE_STATE
        // ACCESS_COARSE_LOCATION+ACCESS_FINE_LOCATION
        // WRITE_EXTERNAL_STORAGE
        // GPS开关
        boolean readPhone = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // True only when both fine and coarse location are granted; if either is missing, the
        // location field is false.
        boolean locationCoarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternal = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        boolean locationConfig = checkLocationConfigEnabled(context);
        // The fields come in a fixed order: phone state, location, external storage write,
        // location switch, for example "true#false#false#true".
        return readPhone+"#"+locationCoarse+"#"+writeExternal+"#"+locationConfig;
    }

    /**
     * 判断系统定位开关是否开启
     * @param context
     * @return true 表示开启
     */
    public static boolean checkLocationConfigEnabled(Context context) {
        if (AndroidInstantRuntime.support($ipChange,"94239")) {
            return (boolean) $ipChange.ipc$dispatch("94239", new Object[]{context});
        }
        if (context == null) {
            return false;
        }
        try {
            // On API 28 and later, isLocationEnabled is called by reflection; if that call fails,
            // the switch is assumed to be on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean locationEnabled;
                try {
                    Method isLocationEnabled = manager.getClass().getMethod("isLocationEnabled");
                    locationEnabled = (boolean) PrivacyApi.invoke(isLocationEnabled, manager);
                } catch (Exception e) {
                    locationEnabled = true;
                    e.printStackTrace();
                }
                return locationEnabled;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat up to API 27, the LOCATION_MODE setting is read; a missing setting
                // defaults to high accuracy, so it counts as enabled.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                return (locationMode != Settings.Secure.LOCATION_MODE_OFF);

            } else {
                // Below KitKat, the switch counts as on when providers exist and the
                // allowed-providers setting is a non-empty string.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getAllProviders();
                if (providers != null && !providers.isEmpty()) {
                    String locationProviders = PrivacyDevice.getSecureString(context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    return !locationProviders.isEmpty();
                }
                return false;
            }
        } catch (Throwable throwable) {
            // Any other failure, such as a missing location service, reports the switch as off.
            throwable.printStackTrace();
            return false;
        }
    }
}
