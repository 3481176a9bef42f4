/*
 * Exposes static entry points that send every location request to one shared LocationRequester,
 * and reads cached fixes behind a scene permission gate. Each getLocation overload first applies
 * its priority, cache flag or extra params to the shared requester and then falls through to the
 * one-argument form. That form calls locate and turns any thrown exception into a failure
 * callback. The last-location and cached-location readers check the scene permission only when the
 * config enables it, and return null when the check fails.
 */
package me.ele.location;

import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.location.util.LocationCache;
import me.ele.location.cache.LocationConfig2;
import me.ele.location.util.PermissionChecker2;
import me.ele.location.cache.WifiLocationCache;

import java.util.Map;

/**
 * This is a single point api entry.
 */
public class LocatorFacade {

    /**
     * Shared by all callers, so the settings an overload applies are on this single instance when
     * locate runs.
     */
    private static LocationRequester impl = new LocationRequester();

    @Deprecated
    public static Refresher getLocation(LocationManager2.LocationCallback callback, LocationMode mode) {
        // Adapts the old callback type and reuses the new-style path with the given mode.
        return getLocation(CallbackAdapter.wrap(callback), mode);
    }

    public static Refresher getLocation(LocationCallback callback) {
        // If locate throws, the caller gets onFailure built from that exception and
        // Refresher.DEFAULT instead of the exception.
        try {
            return impl.locate(callback);
        } catch (Exception e) {
            callback.onFailure(ELMLocationError.fromException(e));
            return Refresher.DEFAULT;
        }
    }

    public static Refresher getLocation(LocationCallback callback, LocationMode mode) {
        impl.setPriority(mode);
        return getLocation(callback);
    }

    public static Refresher getLocation(LocationCallback callback, LocationMode mode, Map<String, String> params) {
        impl.setPriority(mode);
        impl.setExtraParams(params);
        return getLocation(callback);
    }

    public static Refresher getLocation(LocationCallback callback, boolean useCache) {
        impl.setCacheEnabled(useCache);
        return getLocation(callback);
    }

    public static Refresher getLocation(LocationCallback callback, boolean useCache, Map<String, String> params) {
        impl.setCacheEnabled(useCache);
        impl.setExtraParams(params);
        return getLocation(callback);
    }

    public static Refresher getLocation(LocationCallback callback, LocationMode mode, boolean useCache) {
        impl.setPriority(mode);
        impl.setCacheEnabled(useCache);
        return getLocation(callback);
    }

    public static Refresher getLocation(LocationCallback callback, LocationMode mode, boolean useCache, Map<String, String> params) {
        impl.setPriority(mode);
        impl.setCacheEnabled(useCache);
        impl.setExtraParams(params);
        return getLocation(callback);
    }

    public static boolean isStarted() {
        return impl.isLocating();
    }

    public static void setLogger(LocationEventListener logCallback) {
        Logger2.setLogCallback(logCallback);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private LocatorFacade() {
    }

    @Deprecated
    public static ELMLocation getLastLocation() {
        // Uses ELM_TAKEOUT_CATERING as the scene code for the permission check.
        return getLastLocation("ELM_TAKEOUT_CATERING");
    }

    public static ELMLocation getLastLocation(String sceneCode) {
        if (LocationConfig2.getInstance().isScenePermissionEnabled() && !PermissionChecker2.hasCoarseLocationPermission(sceneCode)) {
            return null;
        }
        return impl.getLastLocation();
    }

    @Deprecated
    public static ELMLocation getLastLocation(long loginTime) {
        // Despite its name, this applies the freshness check of getCachedLocation, with the
        // default scene code.
        return getCachedLocation("ELM_TAKEOUT_CATERING", loginTime);
    }

    /**
     * use to get the location from cache
     * if fail ,return null;
     *
     * @param loginTime from login time
     */
    public static ELMLocation getCachedLocation(String sceneCode, long loginTime) {
        if (LocationConfig2.getInstance().isScenePermissionEnabled() && !PermissionChecker2.hasCoarseLocationPermission(sceneCode)) {
            return null;
        }
        ELMLocation location = LocationCache.getInstance().getLastLocation();
        // A cached fix is returned only when isFresh accepts it against loginTime; a missing or
        // stale one gives null.
        if (location != null && location.isFresh(loginTime)) {
            return location;
        }
        return null;
    }

    public static ELMLocation getCachedLocation() {
        // Reads the current cache entry with no scene permission check, unlike the other readers.
        return LocationCache.getInstance().getCurrentLocation();
    }

    public static ELMLocation getNullLocation() {
        ELMLocation nullLocation = WifiLocationCache.find(0, "null");
        return nullLocation;
    }

}
