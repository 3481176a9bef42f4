/*
 * Gets one fix from Android's own LocationManager and hands it to a LocateCallback after
 * converting it into AMap coordinates. start cancels any earlier request, subscribes to the GPS
 * and network providers that exist, and posts a timeout on the main handler. The first location
 * update, the timeout or a start error ends the request through stop. Each outcome nulls the
 * listener after calling it, so one start delivers at most one callback. Fixes with a latitude or
 * longitude of exactly zero, or that fail conversion, are reported as failures.
 */
package me.ele.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import me.ele.foundation.Application;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.cache.LocationUtils2;

import p.r.o.x.y.PrivacyLocation;

public class SystemLocator implements LocationListener {
    /**
     * Passed to requestLocationUpdates as the minimum interval in milliseconds and the minimum
     * distance in meters, so an update comes as soon as a provider has one.
     */
    private final static long MIN_TIME = 50;
    private final static long MIN_DISTANCE = 0;

    private LocationManager locationManager;
    private Runnable timeoutTask;
    private LocateCallback listener;


    public SystemLocator() {
        Context context = Application.getApplicationContext();
        if (context != null) {
            Object service = context.getSystemService(Context.LOCATION_SERVICE);
            if (service instanceof LocationManager) {
                // Stays null when the context or service is missing, and start then fails at once.
                locationManager = (LocationManager) service;
            }
        }
        if (locationManager == null) {
            Logger2.log("SystemLocator => LocationManager init fail");
        }
    }

    public void start(LocateCallback listener) {
        // Removes the previous provider registration and timeout so an older request cannot fire
        // into the new one.
        stop();   //停止之前请求

        Logger2.log("SystemLocator => start");
        if (listener == null) {
            Logger2.log("SystemLocator => listener=null, return");
            return;
        }

        this.listener = listener;

        if (locationManager == null) {
            this.listener.onFailure();
            return;
        }

        try {
            // A provider absent on the device is skipped; if neither is present, nothing is
            // registered and only the timeout ends the request with a failure.
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                PrivacyLocation.requestLocationUpdates(locationManager,LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, SystemLocator.this);
            }
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                PrivacyLocation.requestLocationUpdates(locationManager,LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, SystemLocator.this);
            }

            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    Logger2.log("SystemLocator => timeout, return");
                    stop();
                    if (SystemLocator.this.listener != null) {
                        SystemLocator.this.listener.onFailure();
                        SystemLocator.this.listener = null;
                    }
                }
            };

            // Posted after both registrations; if a registration throws, the catch below fails the
            // request and no timeout is posted.
            LocationUtils2.mainHandler.postDelayed(timeoutTask, LocationConfig2.getInstance().getSystemLocateTimeoutMills());

        } catch (Throwable t) {
            Logger2.log("SystemLocator => Throwable: fail to start locate");
            stop();

            if (SystemLocator.this.listener != null) {
                SystemLocator.this.listener.onFailure();
                SystemLocator.this.listener = null;
            }

        }
    }

    public void stop() {
        Logger2.log("SystemLocator => stop");
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (timeoutTask != null) {
            LocationUtils2.mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    @Override
    public void onLocationChanged(Location rawLocation) {
        Logger2.log("SystemLocator => onLocationChanged, rawLocation=" + rawLocation);
        // Stopping on the first update means only one fix is used, from whichever provider answers
        // first.
        stop();

        // A null listener means this request has already ended, so a late update is ignored.
        if (listener == null) {
            return;
        }

        if (rawLocation == null || rawLocation.getLatitude() == 0 || rawLocation.getLongitude() == 0) {
            Logger2.log("SystemLocator => onLocationChanged, location invalid, turn fail");
            if (listener != null) {
                listener.onFailure();
                listener = null;
            }
            return;
        }

        //高德 和 GPS 的坐标转换
        DPoint amapLatlng = new DPoint();
        amapLatlng.setLatitude(rawLocation.getLatitude());
        amapLatlng.setLongitude(rawLocation.getLongitude());
        // Treats the raw fix as GPS coordinates and converts it to AMap's system; the converted
        // values overwrite the same Location object that is passed on.
        CoordinateConverter converter = new CoordinateConverter(Application.getApplicationContext());
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            converter.coord(amapLatlng);
            DPoint afterConvert = converter.convert();

            rawLocation.setLatitude(afterConvert.getLatitude());
            rawLocation.setLongitude(afterConvert.getLongitude());
            Logger2.log("SystemLocator => onLocationChanged, amapLngLat=" + afterConvert.getLongitude() + "," + afterConvert.getLatitude());
        } catch (Throwable t) {
            Logger2.log("SystemLocator => onLocationChanged, error on convert coord: " + t);
            // A conversion error is reported as a failure rather than falling back to the
            // unconverted coordinates.
            if (listener != null) {
                listener.onFailure();
                listener = null;
            }
            return;
        }

        if (listener != null) {
            listener.onSuccess(rawLocation);   // 返回坐标转换之后的定位结果
            listener = null;
        }
    }

    /**
     * Provider state changes are not acted on; the timeout covers a provider that never reports.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * onFailure carries no reason, so callers cannot tell a timeout from an invalid fix or a start
     * error.
     */
    public interface LocateCallback {
        void onSuccess(Location location);

        void onFailure();
    }

}
