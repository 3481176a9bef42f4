/*
 * Reports whether device location is switched on, with a check chosen by API level. On 28 and
 * above it calls LocationManager.isLocationEnabled through reflection. On 19 to 27 it reads the
 * LOCATION_MODE setting, and below 19 it reads the allowed-providers setting. Any throwable
 * escaping these checks yields false.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

public class LocationUtils {
    public static boolean isLocationEnabled(@NonNull Context activity) {
        if (activity == null) {
            return false;
        }
        try {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager lm = (LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
                try {
                    Method method = lm.getClass().getMethod("isLocationEnabled");
                    return (boolean) method.invoke(lm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On 28 and above, a failed reflective call counts as enabled.
                return true;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // A missing setting defaults to high accuracy and so counts as enabled; 0 is
                // LOCATION_MODE_OFF.
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                return locationMode != 0;
            }
            List<String> providers = ((LocationManager) activity.getSystemService(activity.LOCATION_SERVICE))
                    .getAllProviders();
            // A device that reports no providers at all is treated as having location off.
            if (providers == null || providers.isEmpty()) {
                return false;
            }
            String locationProviders = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A non-empty provider list means on; a null setting throws, is caught, and gives
            // false.
            return !locationProviders.isEmpty();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }
}
