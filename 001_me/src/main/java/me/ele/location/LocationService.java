/*
 * Static facade over LocationApi for older callers: it reads the latest fix, either as is or
 * copied into a LocationConfig2, reports whether location is enabled, and runs listen sessions.
 * startListening starts an accurate legacy locate and records the returned CompleteCallback under
 * the caller's callback. stopListening looks that entry up, calls onComplete and drops it. The
 * adapter built for each session also removes the entry before every delivery.
 */
package me.ele.location;

import java.util.HashMap;
import java.util.Map;

import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationMode;

/**
 * 辅助类，帮助处理获取最新经纬度作为参数。
 */
@Deprecated
public class LocationService {
    /**
     * Keyed by the caller's callback through its own equals and hashCode, so a second
     * startListening with an equal callback replaces the stored CompleteCallback.
     */
    static private Map<LocationCallback, CompleteCallback> activeListeners = new HashMap<>();

    /**
     * 获取离当前时间最近的定位
     */
    public static ELMLocation getLastLocation() {
        return LocationApi.getLastLocation();
    }

    /**
     * Returns null when there is no fix; otherwise it copies longitude, latitude, accuracy and the
     * legacy locator name into a new LocationConfig2.
     */
    public static LocationConfig2 getLastLocationSnapshot() {
        ELMLocation location = LocationApi.getLastLocation();
        if (location == null) {
            return null;
        }
        return new LocationConfig2(
                location.getLongitude(),
                location.getLatitude(),
                location.getAccuracy(),
                location.getLegacyLocatorName());
    }

    /**
     * 是否有位置信息
     */
    public static boolean isLocationAvailable() {
        return LocationApi.isLocationEnabled();
    }

    public static boolean isLocationUnavailable() {
        return !isLocationAvailable();
    }

    /**
     * 开始监听定位，注意需要在回调中调用 {@link #stopListening} 手动关闭监听。
     */
    public synchronized static void startListening(final LocationCallback callback) {
        CompleteCallback completeCallback = LocationApi.locateLegacy(
                CallbackWrappers.adaptWithCleanup(callback, new Runnable() {
                    @Override
                    public void run() {
                        activeListeners.remove(callback);
                    }
                }), LocationMode.ACCURATE);
        // The put comes after locateLegacy because the CompleteCallback to store is that call's
        // return value.
        activeListeners.put(callback, completeCallback);
    }

    /**
     * A callback that was never registered or was already removed is ignored, so repeated calls
     * are harmless.
     */
    public static synchronized void stopListening(LocationCallback callback) {
        CompleteCallback completeCallback = activeListeners.get(callback);
        if (completeCallback != null) {
            completeCallback.onComplete();
            activeListeners.remove(callback);
        }
    }

    public static void reset() {
        // Intentionally does nothing.
    }

    /**
     * 此处回调是在 LocationApi 回调后转发，如果 LocationApi 主线程回调，此处也是主线程。
     */
    public interface LocationCallback {
        void onLocation(ELMLocation location);

        void onError(LocationError error, Map extras);
    }
}
