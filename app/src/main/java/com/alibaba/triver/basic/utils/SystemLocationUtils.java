/*
 * Gets one device location from Android's LocationManager and delivers it through a
 * SystemLocationListener. getSystemLocation wraps the work so that any thrown error becomes
 * onError. The inner method first checks that the location setting is on and that fine or coarse
 * permission is granted. It then asks each provider in gps, network, passive order for a single
 * update. A shared AtomicBoolean lets only the first non-null fix, or a five-second timer that
 * falls back to a cached location, call onLocation, so it fires at most once per request.
 */
package com.alibaba.triver.basic.utils;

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

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyDevice;
import p.r.o.x.y.PrivacyLocation;

public class SystemLocationUtils {

    private static String TAG = "SystemLocationUtils";

    /**
     * Requests are made in this order, and getLastCanUseLocation searches its cache in this order,
     * so a cached GPS fix wins when present.
     */
    private static String[] locationProvider = new String[]{
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    public static void getSystemLocation(Context context, final SystemLocationListener listener) {
        try {
            // Any Throwable from the inner call is passed to onError as its message, which may be
            // null.
            getSystemLocationInner(context, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            RVLogger.e(TAG,"getSystemLocation caused error : " + e.getMessage());
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }

    private static void getSystemLocationInner(Context context, final SystemLocationListener listener) {
        // A null listener, a null context or a missing LocationManager returns with no callback at
        // all.
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            RVLogger.e(TAG,"location manager is null");
            return;
        }
        // The switch is checked before permission, so a device with location off reports
        // onFailedCauseOfLocationSwitchDisable even when permission is also missing.
        if (!isLocationServiceEnable(locationManager,context)) {
            listener.onFailedCauseOfLocationSwitchDisable();
            RVLogger.e(TAG,"location switch is disable");
            return;
        }
        // Either fine or coarse permission is enough; the request fails only when both are denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            listener.onFailedCauseOfPermission();
            RVLogger.e(TAG,"check location permission failed");
            return;
        }
        // Shared by every provider callback and the timer; compareAndSet lets only one of them
        // deliver.
        final AtomicBoolean alreadyUpdate = new AtomicBoolean(false);

        for (final String provider : locationProvider) {

                // Stops registering more providers once a fix has already been delivered.
                if (alreadyUpdate.get()) {
                    break;
                }
                // A null Looper delivers the callback on the calling thread's Looper, so the
                // caller needs one.
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Each provider listener unregisters on its first callback. A null fix is
                        // only logged, which leaves the race to the other providers or the timer.
                        locationManager.removeUpdates(this);
                        if (location != null) {
                            if (alreadyUpdate.compareAndSet(false,true)) {
                                listener.onLocation(location, false);
                                RVLogger.e(TAG,"location use system location provider :" + provider);
                            }
                        } else {
                            RVLogger.e(TAG,"this location provider get location null, will wait for next provider ,current  provider : " + provider);
                        }
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                }, null);
        }

        //5s later, if no location data yet , try to get from last location cache
        Timer timer = new Timer();
        // The Timer runs on its own background thread, so a fallback onLocation arrives off the
        // caller's thread with isLast true. Its location is null when no provider has a cached
        // fix.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (alreadyUpdate.compareAndSet(false,true)) {
                    Location location = getLastCanUseLocation(locationManager);
                    listener.onLocation(location, true);
                    RVLogger.e(TAG,"location use last can use location to callback");
                }
            }
        }, 5000);

    }

    /**
     * get last can use location
     */
    private static Location getLastCanUseLocation(LocationManager locationManager) {
        if (locationManager == null) {
            return null;
        }
        Location location = null;
        // Keeps the first non-null cached fix in provider order. An error on one provider is
        // printed and the next provider is tried, and the result is null if every provider misses.
        for (String locationProvider : locationProvider) {
            if (location == null) {
                try {
                    location = PrivacyLocation.getLastKnownLocation(locationManager,locationProvider);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return location;
    }

    /**
     * check location switch is enable
     */
    private static boolean isLocationServiceEnable(LocationManager locationManager, Context context) {
        boolean permission = false;
        try {
            // From API 19, any LOCATION_MODE except LOCATION_MODE_OFF counts as on. Older versions
            // count a non-empty allowed-providers string as on. Any exception, including a missing
            // setting, reports off.
            if (Build.VERSION.SDK_INT >= 19) {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                permission = !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } else {
                String locationProviders = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                permission = !locationProviders.isEmpty();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            //无结果的情况默认无定位权限
            permission = false;
        } catch (Throwable e) {
            e.printStackTrace();
            permission = false;
        }
        return permission;
    }
    public interface SystemLocationListener {
        /**
         * isLast is false for a fresh provider fix and true for the timer fallback, whose location
         * may be null.
         */
        void onLocation(Location location, boolean isLast);

        void onError(String msg);

        void onFailedCauseOfLocationSwitchDisable();

        void onFailedCauseOfPermission();

    }

}
