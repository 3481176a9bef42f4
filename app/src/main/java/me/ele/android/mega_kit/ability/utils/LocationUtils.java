/*
 * Obtains one device location from the platform LocationManager and reports it through
 * SystemLocationListener. getSystemLocation wraps the inner routine so that a thrown error reaches
 * onError. The inner routine checks the system location switch, then permission, then asks each
 * provider for a single update. A shared AtomicBoolean lets only the first non-null fix, or a
 * five-second fallback reading last known locations, call onLocation, so one request reports at
 * most one location.
 */
package me.ele.android.mega_kit.ability.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

import p.r.o.x.y.PrivacyDevice;
import p.r.o.x.y.PrivacyLocation;

public class LocationUtils {

    /**
     * onLocation's maybeDelay is false for a fresh provider fix and true when the timer fallback
     * supplies a last known location, which may be null.
     */
    public interface SystemLocationListener {
        void onError(String error);
        void onLocation(Location location, boolean maybeDelay);
        void onFailedCauseOfPermission();
        void onFailedCauseOfLocationSwitchDisable();
    }

    private static final String TAG = "LocationUtils";
    /**
     * Query order for both the single-update requests and the last-known fallback: GPS, then
     * network, then passive.
     */
    private static String[] locationProvider = new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    /**
     * A Throwable from the inner routine is logged and passed to onError, so callers get a
     * callback instead of an exception; a null context or listener gets no callback at all.
     */
    public static void getSystemLocation(Context context, SystemLocationListener listener) {
        try {
            getSystemLocationInner(context, listener);
        } catch (Throwable e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getSystemLocation", e.getMessage());
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    private static void getSystemLocationInner(Context context, SystemLocationListener listener) {
        if (listener == null || context == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getSystemLocationInner", "location manager is null");
            return;
        }
        // The switch is checked before permission, so with location off the listener hears about
        // the switch even if permission is also missing.
        if (!isLocationServiceEnable(locationManager, context)) {
            listener.onFailedCauseOfLocationSwitchDisable();
            ELMLoggingImpl.getInstance().tLogE(TAG, "getSystemLocationInner", "location switch is disable");
            return;
        }
        // Either fine or coarse permission is enough; onFailedCauseOfPermission fires only when
        // both are denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final AtomicBoolean alreadyUpdate = new AtomicBoolean(false);
            // 分别让三个 provider 监听位置，取最先找到的位置来使用，两者同时找到的情况忽略，最后还找不到的情况下，就取一个可用的位置
            for (final String provider : locationProvider) {
                if (alreadyUpdate.get()) {
                    break;
                }
                // Every provider is asked, so up to three listeners may fire; with a null looper
                // they are called on the calling thread's looper, and the compareAndSet below
                // passes only the first non-null fix.
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Unregisters on the first callback, null or not, so each provider reports
                        // at most once.
                        locationManager.removeUpdates(this);
                        if (location != null) {
                            // 保证只有一次回调
                            if (alreadyUpdate.compareAndSet(false, true)) {
                                listener.onLocation(location, false);
                                ELMLoggingImpl.getInstance().tLogE(TAG, "onLocationChanged", "location use system location provider :" + provider);
                            }
                        } else {
                            ELMLoggingImpl.getInstance().tLogE(TAG, "onLocationChanged", "get location null");
                        }
                    }
                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {
                    }
                    @Override
                    public void onProviderEnabled(String s) {
                    }
                    @Override
                    public void onProviderDisabled(String s) {
                    }
                }, null);
            }
            // 5s 后自动查询最后一次可用的位置，如果已经回调过了，就不再使用
            new Timer().schedule(
                new TimerTask() {
                    // Runs on the Timer thread five seconds after the requests: if GPS delivered
                    // at two seconds the flag is already true and nothing happens; otherwise the
                    // last known location is reported with maybeDelay true.
                    public void run() {
                        if (alreadyUpdate.compareAndSet(false, true)) {
                            Location location = getLastCanUseLocation(locationManager);
                            listener.onLocation(location, true);
                            ELMLoggingImpl.getInstance().tLogE(TAG, "getSystemLocationInner", "location use last can use location to callback");
                        }
                    }
                }, 5 * 1000);
        } else {
            listener.onFailedCauseOfPermission();
            ELMLoggingImpl.getInstance().tLogE(TAG, "getSystemLocationInner", "location permission failed");
        }
    }

    /**
     * 系统的定位开关是否开启
     */
    private static boolean isLocationServiceEnable(LocationManager locationManager, Context context) {
        // From API 19 any LOCATION_MODE other than off counts as enabled; earlier versions accept
        // a non-empty allowed-providers list. Any failure, including a missing setting, counts as
        // disabled.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } else { // 4.4版本之前，粗糙判断
                String locationProviders = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !(locationProviders.isEmpty());
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取最后一次的可用位置，这里可能需要注意时效性，目前可用于降级位置
     */
    private static Location getLastCanUseLocation(LocationManager locationManager) {
        if (locationManager == null) {
            return null;
        }
        Location location = null;
        // Stops at the first provider with a non-null last known location; a provider that throws
        // is skipped, and the result is null when none has one.
        for (String provider : locationProvider) {
            if (location != null) {
                break;
            }
            try {
                location = PrivacyLocation.getLastKnownLocation(locationManager, provider);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        return location;
    }
}
