/*
 * Static entry point that forwards location queries to LocatorFacade and keeps a map of active
 * listeners. startListening wraps the caller's callback with a hook that removes it from the map,
 * requests an accurate location, and stores the returned Refresher under that callback.
 * stopListening looks up the Refresher, calls refresh on it and removes the entry.
 */
package me.ele.location;

import java.util.HashMap;
import java.util.Map;

import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;

/**
 * 已废弃。
 */
@Deprecated
public class LocationManager2 {

    /**
     * 定位结果回调
     */
    public interface LocationCallback {
        void onLocation(ELMLocation result);

        void onError(ELMLocationError error, Map extras);
    }

    /**
     * Keyed by the caller's callback, so registering the same callback again replaces its earlier
     * Refresher.
     */
    private static Map<LocationCallback, Refresher> listeners = new HashMap<>();

    /**
     * 获取最后的有效定位结果
     *
     * @return 最后的有效定位结果
     */
    public static ELMLocation getLastLocation() {
        return LocatorFacade.getLastLocation();
    }

    /**
     * 获取最后的有效定位结果快照
     *
     * @return 最后的有效定位结果快照
     */
    public static CoordinateLocation getLastLocationSnapshot() {
        ELMLocation location = LocatorFacade.getLastLocation();

        // With no known location the snapshot is null rather than an empty object.
        if (location == null) {
            return null;
        }

        return new CoordinateLocation(
                location.getLongitude(),
                location.getLatitude(),
                location.getAccuracy(),
                location.getLocatorNameLegacy());
    }

    /**
     * 判断是否自动定位已经开启
     *
     * @return 当前定位是否已开启
     */
    public static boolean isStarted() {
        return LocatorFacade.isStarted();
    }

    /**
     * 判断是否定位已停止
     *
     * @return 当前定位是否已停止
     */
    public static boolean isStopped() {
        return !isStarted();
    }

    /**
     * 监听后台定位，将定位结果实时返回给回调
     *
     * @param locationCallback 定位结果回调
     */
    synchronized
    public static void startListening(final LocationCallback locationCallback) {
        // The Runnable is passed as a hook that removes this callback's entry from the map.
        me.ele.location.request.LocationCallback cb = LocationCallbacks.wrapCallbackWithHook(locationCallback, new Runnable() {
            @Override
            public void run() {
                listeners.remove(locationCallback);
            }
        });
        Refresher refresher = LocatorFacade.getLocation(cb, LocationMode.ACCURATE);
        listeners.put(locationCallback, refresher);
    }

    /**
     * 注销后台定位回调
     *
     * @param locationCallback 后台定位回调
     */
    synchronized
    public static void stopListening(LocationCallback locationCallback) {
        Refresher refresher = listeners.get(locationCallback);
        if (refresher != null) {
            // A callback that was never registered, or is already removed, is ignored.
            refresher.refresh();
            listeners.remove(locationCallback);
        }
    }

    public static void release() {
    }
}
