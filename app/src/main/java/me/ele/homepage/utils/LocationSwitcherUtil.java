/*
 * Answers whether device location services are switched on. isLocationOn chooses between two
 * checks using HomeConfigManager's isLocationSwitcherMethod setting and logs which one it took;
 * isSystemLocationOn reads the system state in one of three ways depending on the API level,
 * returning false for a null context.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.List;

import me.ele.address.location.LocationStatusUtil;
import me.ele.base.AppLogger;
import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

/**
 * describ:定位服务开关状态工具类
 */

public class LocationSwitcherUtil {
    private static transient IpChange $ipChange;

    /**
     * 检测定位服务开关状态
     */
    public static boolean isLocationOn(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47008")) {
            return (Boolean) ipChange.ipc$dispatch("47008", new Object[]{context});
        }
        boolean res = false;
        // Read on every call, so a changed setting takes effect on the next check.
        boolean newLocationSwitcherMethod = HomeConfigManager.getInstance().isLocationSwitcherMethod();
        AppLogger.logInfo("HomePage", "LocationSwitcherUtil", "newLocationSwitcherMethod=" + newLocationSwitcherMethod);
        if (newLocationSwitcherMethod) {
            res = isSystemLocationOn(context);
        } else {
            res = LocationStatusUtil.isAnyProviderEnabled(context);
        }
        return res;
    }

    /**
     * 检测系统定位服务开关状态，兼容不同api版本
     */
    public static boolean isSystemLocationOn(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46969")) {
            return (Boolean) ipChange.ipc$dispatch("46969", new Object[]{context});
        }
        if (context == null) {
            return false;
        }

        // api 28 反射调用失败时视为已开启
        boolean res = true;
        try {
            //api 28
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    // Looked up by reflection and run through PrivacyApi.invoke; a null
                    // LocationManager or a null return throws inside this inner try, so those
                    // cases also leave res true.
                    Method isLocationEnabledMethod = locationManager.getClass().getMethod("isLocationEnabled");
                    res = (boolean) PrivacyApi.invoke(isLocationEnabledMethod, locationManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            //api 19 - 27
            if (Build.VERSION.SDK_INT >= 19) {
                // A missing setting defaults to high accuracy and so counts as on; every mode
                // other than off counts as on.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                res = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                //api 18及以下
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> list = locationManager.getAllProviders();
                // A device with no providers at all counts as off.
                if (list == null || list.isEmpty()) {
                    res = false;
                } else {
                    String locationProviders = PrivacyDevice.getSecureString(context.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    // A null string from getSecureString throws here, and the outer catch turns
                    // that into false.
                    res = !locationProviders.isEmpty();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Failures outside the API 28 reflection step count as off, the reverse of that step's
            // default.
            res = false;
        }
        return res;
    }

}
