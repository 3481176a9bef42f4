// Stand-in for the location SDK's type of the same name (com.amap.api.location): no such SDK is had here; a fix comes from system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locates the device. The fix comes from the system properties amap.latitude and amap.longitude
 * (amap.accuracy optional); with none set, each request ends in ERROR_CODE_FAILURE_LOCATION, as the
 * real client answers when it can get no fix.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;
    private final java.util.Map<String, android.app.PendingIntent> geoFences = new java.util.concurrent.ConcurrentHashMap<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver(locate());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The looper names the thread the real client calls back on; this stand-in always calls back on
     * the main looper.
     */
    public AMapLocationClient(Looper looper, Context context) {
        this(context);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return last;
    }

    /**
     * Geofences are kept but never watched here, so the pending intent is never sent: the stand-in
     * has no geofence engine.
     */
    public void addGeoFenceAlert(String fenceId, double latitude, double longitude, float radius, long expiration, android.app.PendingIntent intent) {
        geoFences.put(fenceId, intent);
    }

    /** Drops every geofence that would send this pending intent. */
    public void removeGeoFenceAlert(android.app.PendingIntent intent) {
        geoFences.values().removeAll(java.util.Collections.singleton(intent));
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(AMapLocation l) {
        if (l.getErrorCode() == AMapLocation.LOCATION_SUCCESS) last = l;
        for (AMapLocationListener listener : listeners) listener.onLocationChanged(l);
    }

    static AMapLocation locate() {
        AMapLocation l = new AMapLocation("lbs");
        String lat = System.getProperty("amap.latitude"), lng = System.getProperty("amap.longitude");
        try {
            if (lat == null || lng == null) throw new NumberFormatException("no fix");
            l.setLatitude(Double.parseDouble(lat));
            l.setLongitude(Double.parseDouble(lng));
            l.setAccuracy(Float.parseFloat(System.getProperty("amap.accuracy", "30")));
            l.setTime(System.currentTimeMillis());
            l.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        } catch (NumberFormatException e) {
            l.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            l.setErrorInfo("no location: set amap.latitude and amap.longitude");
        }
        return l;
    }
}
