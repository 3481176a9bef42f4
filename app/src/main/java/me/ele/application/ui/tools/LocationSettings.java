/*
 * Reports whether device location is switched on, picking the check by API level. On 28 and later
 * it looks up LocationManager.isLocationEnabled by reflection and calls it through
 * PrivacyApi.invoke. On 19 to 27 it reads the LOCATION_MODE secure setting, and below that it
 * reads the allowed-providers string through PrivacyDevice.getSecureString. Any throwable that
 * reaches the outer handler is printed and turns into false.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.List;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class LocationSettings {
    private static transient IpChange $ipChange;

    public static boolean isLocationEnabled(@NonNull Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36224")) {
            return (Boolean) $ipChange.ipc$dispatch(
                    "36224", new Object[]{context});
        }

        // Null is accepted despite the annotation and treated as location off.
        if (context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Starts true, so if the reflective lookup or call throws, the inner catch leaves
                // the answer as enabled instead of falling through to the outer false.
                boolean enabled = true;
                try {
                    Method isLocationEnable = lm.getClass().getMethod("isLocationEnabled");
                    enabled = (Boolean) PrivacyApi.invoke(isLocationEnable, lm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return enabled;
            } else if (Build.VERSION.SDK_INT >= 19) {
                // A missing setting defaults to high accuracy and therefore counts as enabled;
                // only an explicit LOCATION_MODE_OFF yields false.
                return Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                        != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getAllProviders();
                // A device that lists no providers at all is reported as off before the setting is
                // read.
                if (providers == null || providers.isEmpty()) {
                    return false;
                }
                String locationProviders = PrivacyDevice.getSecureString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // Any non-empty allowed list, even a single provider name, counts as enabled; a
                // null string throws here and the outer catch returns false.
                return !locationProviders.isEmpty();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
