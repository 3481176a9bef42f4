/*
 * Reports whether device location is switched on, using a different check per SDK level. Any
 * throwable from a branch is caught and yields false, except reflection failures on 9.0+, which
 * yield true.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.List;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

/**
 * 定位服务启用状态检测工具类
 * <p>
 * 按系统版本选择判断方式：
 * 1. Android 9.0+ - 调用 LocationManager.isLocationEnabled
 * 2. Android 4.4 - 8.1 - 读取系统定位模式
 * 3. 更低版本 - 检查已允许的定位 Provider
 */
public class LocationEnabledChecker {


    /**
     * 检测定位服务是否已启用
     *
     * @param context 应用上下文
     * @return 是否启用
     */
    public static boolean isLocationEnabled(@NonNull Context context) {

        // 参数校验，防止空指针异常
        if (context == null) {
            return false;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+ 使用新的API
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // Starts as true, so if the reflective lookup or call fails on 9.0+, location is
                // reported as enabled rather than disabled.
                boolean flag = true;

                try {
                    final Method method = locationManager.getClass().getMethod("isLocationEnabled");
                    // The method is found by reflection and run through PrivacyApi.invoke; a null
                    // result would throw on unboxing, be caught below and leave flag true.
                    flag = (boolean) PrivacyApi.invoke(method, locationManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return flag;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Android 4.4 - 8.1 使用Settings检测
                int locationMode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                );
                // A missing setting falls back to high accuracy and so counts as enabled; every
                // mode except off, such as battery saving, returns true.
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                // Android 4.4以下版本使用传统方式检测
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                List<String> providers = locationManager.getAllProviders();
                if (providers == null || providers.isEmpty()) {
                    return false;
                }

                // 检查是否有任何定位提供者启用
                String providerString = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // An empty allowed-provider string means disabled; a null string throws here and
                // the outer catch returns false.
                return !providerString.isEmpty();
            }
        } catch (Throwable e) {
            // 异常处理，保证方法稳定性
            e.printStackTrace();
            // Also covers a null LocationManager on either branch that uses it.
            return false;
        }
    }
}
