/*
 * Decides whether device location services are on. A config switch chooses between this class's
 * own system check and LocationStatusUtil from the address module. The system check branches by
 * API level: a reflective isLocationEnabled call on P and later, Secure.LOCATION_MODE from KitKat
 * on, and the allowed-providers string before that. A null context or any thrown error yields
 * false, except a failed reflective call, which yields true.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.List;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        if (HomeBizConfig.getInstance().isLocationSwitcherMethodEnabled()) {
            return isSystemLocationEnabled(context);
        } else {
            return me.ele.address.location.LocationStatusUtil.isLocationEnabled(context);
        }
    }

    public static boolean isSystemLocationEnabled(Context context) {

        if (context == null) {
            return false;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // This defaults to true, so if the reflective lookup or call throws, location is
                // reported as enabled.
                boolean isLocationEnabled = true;
                try {
                    Method method = locationManager.getClass().getMethod("isLocationEnabled");
                    isLocationEnabled = (boolean) method.invoke(locationManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isLocationEnabled;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A missing setting reads as LOCATION_MODE_HIGH_ACCURACY and therefore counts as
                // enabled.
                int locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = lm.getAllProviders();
                // A device with no providers at all counts as disabled, and the allowed-providers
                // setting is not read.
                if (providers != null && !providers.isEmpty()) {
                    String locationProviders = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    return !locationProviders.isEmpty();
                } else {
                    return false;
                }
            }
        } catch (Throwable throwable) {
            // The error is only printed, and control falls through to return false.
            throwable.printStackTrace();
        }
        return false;
    }
}
