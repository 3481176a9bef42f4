/*
 * Serves as the static entry point for location requests and cached location reads. Each locate
 * variant first writes its options (accuracy mode, cache flag, business extras) into the one
 * shared CachedLocator held in service, then funnels into locate, which runs the request and turns
 * a thrown exception into an onError callback. The read methods answer from service, from the
 * LocationCache singleton or from WifiLocationCache, and the per-scene ones first apply the scene
 * permission gate from LocationConfig2 and PermissionChecker2. Every public method starts by
 * asking AndroidInstantRuntime whether its key has an override; if so, the arguments go to
 * ipc$dispatch and that result is returned instead of the body.
 */
package me.ele.location;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.util.LocationCache;
import me.ele.location.util.LocationConfig2;
import me.ele.location.util.PermissionChecker2;
import me.ele.location.util.WifiLocationCache;

/**
 * 定位API入口{@link LocationApi}
 */
public class LocationApi {
    // 热修复补丁分发入口，由运行时按名称注入
    private static transient IpChange $ipChange;
    /**
     * One locator is shared by all callers, so each option setter must run before locate in the
     * same call; each variant sets only the options it takes as parameters.
     */
    private static CachedLocator service = new CachedLocator();

    /**
     * 将{@link LocationService.LocationCallback}适配为{@link LocationCallback}后定位，精度由locationMode控制
     */
    @Deprecated
    public static CompleteCallback locateLegacy(LocationService.LocationCallback callback, LocationMode locationMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145653")) {
            return (CompleteCallback) change.ipc$dispatch("145653", new Object[]{callback, locationMode});
        }
        // The old-style callback is wrapped so results reach it through LocationCallback; because
        // next has that type, the call below resolves to the other locateLegacy overload, not back
        // to this one.
        LocationCallback next = CallbackWrappers.adapt(callback);
        return locateLegacy(next, locationMode);
    }

    /**
     * Common end point of every locate variant; it uses whatever options the earlier setters left
     * on service.
     */
    public static CompleteCallback locate(LocationCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145658")) {
            return (CompleteCallback) change.ipc$dispatch("145658", new Object[]{callback});
        }
        // An Exception from the locator is not rethrown: the caller's callback gets onError with a
        // LocationError built from it, and the failure path returns the non-null
        // CompleteCallback.empty.
        try {
            return service.locate(callback);
        } catch (Exception e) {
            callback.onError(LocationError.fromException(e));
            return CompleteCallback.empty;
        }
    }

    ///////////////////////////////////<Locate api:legacy>///////////////////////////////////

    /**
     * 精度由locationMode控制的定位
     */
    public static CompleteCallback locateLegacy(LocationCallback callback, LocationMode locationMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145664")) {
            return (CompleteCallback) change.ipc$dispatch("145664", new Object[]{callback, locationMode});
        }
        // The mode is stored on the shared locator before delegating, so the locate call below
        // runs with it.
        service.setAccuracy(locationMode);
        return locate(callback);
    }

    /**
     * 精度由locationMode控制，extras传递业务相关的数据
     */
    public static CompleteCallback locateWithExtras(LocationCallback callback,
                                                    LocationMode locationMode, Map<String, String> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145674")) {
            return (CompleteCallback) change.ipc$dispatch("145674", new Object[]{callback, locationMode, extras});
        }
        // Accuracy and extras are both stored on the shared locator before locate runs; the map is
        // handed over as given.
        service.setAccuracy(locationMode);
        service.setExtras(extras);
        return locate(callback);
    }

    /**
     * 由closeCache控制缓存的定位
     */
    public static CompleteCallback locateWithCacheFlag(LocationCallback callback, boolean closeCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145682")) {
            return (CompleteCallback) change.ipc$dispatch("145682", new Object[]{callback, closeCache});
        }
        service.setCacheEnabled(closeCache);
        return locate(callback);
    }


    /**
     * 由closeCache控制缓存的定位，extras传递业务相关的数据
     */
    public static CompleteCallback locateWithCacheFlagAndExtras(LocationCallback callback,
                                                                boolean closeCache, Map<String, String> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145695")) {
            return (CompleteCallback) change.ipc$dispatch("145695", new Object[]{callback, closeCache, extras});
        }
        // The cache flag and then the extras are written to the shared locator, and locate runs
        // only after both are set.
        service.setCacheEnabled(closeCache);
        service.setExtras(extras);
        return locate(callback);
    }

    /**
     * 精度由locationMode控制、缓存由closeCache控制的定位
     */
    public static CompleteCallback locateWithOptionsAndCacheFlag(LocationCallback callback,
                                                                 final LocationMode locationMode, final boolean closeCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145713")) {
            return (CompleteCallback) change.ipc$dispatch("145713", new Object[]{callback, locationMode, closeCache});
        }
        // Both settings land on the shared locator first; locate then reads them.
        service.setAccuracy(locationMode);
        service.setCacheEnabled(closeCache);
        return locate(callback);
    }


    /**
     * 精度由locationMode控制、缓存由closeCache控制的定位
     *
     * @param extras 传递业务相关的数据
     */
    public static CompleteCallback locateWithOptionsCacheFlagAndExtras(LocationCallback callback,
                                                                       final LocationMode locationMode, final boolean closeCache, Map<String, String> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145724")) {
            return (CompleteCallback) change.ipc$dispatch("145724",
                    new Object[]{callback, locationMode, closeCache, extras});
        }
        // All three options are applied to service before the request starts, in the same order as
        // the narrower variants.
        service.setAccuracy(locationMode);
        service.setCacheEnabled(closeCache);
        service.setExtras(extras);
        return locate(callback);
    }


    ///////////////////////////////////</Locate api:legacy>///////////////////////////////////


    ///////////////////////////////////<Status check api>///////////////////////////////////
    public static boolean isLocationEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145647")) {
            return (Boolean) change.ipc$dispatch("145647", new Object[0]);
        }
        // No scene or permission check is applied here, unlike the getLastLocation variants.
        return service.isLocating();
    }

    public static void configure(LocationEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145736")) {
            change.ipc$dispatch("145736", new Object[]{event});
            return;
        }
        // The event object is installed as LocationLog's logger; nothing else is configured here.
        LocationLog.setLogger(event);
    }
    ///////////////////////////////////</Status check api>///////////////////////////////////

    private LocationApi() {

    }

    ///////////////////////////////////<Get Location api>///////////////////////////////////

    @Deprecated
    public static ELMLocation getLastLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145602")) {
            return (ELMLocation) change.ipc$dispatch("145602", new Object[0]);
        }
        // Delegates with the TAKEOUT_SERVICE scene, so the scene permission gate applies as it
        // does for that business.
        return getLastLocationForService(PermissionChecker2.TAKEOUT_SERVICE);
    }

    /**
     * 获取缓存的定位结果
     * 开启场景权限校验时，如果该业务场景没有定位权限则返回null
     *
     * @param bizName 业务场景
     * @return 缓存的定位结果
     */
    public static ELMLocation getLastLocationForService(String bizName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145608")) {
            return (ELMLocation) change.ipc$dispatch("145608", new Object[]{bizName});
        }
        // The permission check runs only when scene permission is switched on in LocationConfig2;
        // with it off, every bizName, null included, reaches the cached result.
        if (LocationConfig2.getInstance().isScenePermissionEnabled() && !PermissionChecker2.hasLocationPermission(bizName)) {
            return null;
        }
        // This read goes through the locator, not straight to LocationCache as the timed variant
        // below does.
        return service.getLastLocation();
    }

    @Deprecated
    public static ELMLocation getLastLocationSince(long millis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145619")) {
            return (ELMLocation) change.ipc$dispatch("145619", new Object[]{millis});
        }
        // Behaves like the scene variant with the TAKEOUT_SERVICE scene and the same millis
        // window.
        return getLastLocationForServiceSince(PermissionChecker2.TAKEOUT_SERVICE, millis);
    }

    /**
     * 获取相对时间内的缓存定位结果
     * 开启场景权限校验时，如果该业务场景没有定位权限则返回null
     *
     * @param bizName 业务场景
     * @param millis  有效时效
     * @return 缓存的定位结果，无缓存或已超出时效时返回null
     */
    public static ELMLocation getLastLocationForServiceSince(String bizName, long millis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145633")) {
            return (ELMLocation) change.ipc$dispatch("145633", new Object[]{bizName, millis});
        }
        // Same gate as getLastLocationForService; it runs before the cache is read, so a denied
        // scene gets null even when a fresh location exists.
        if (LocationConfig2.getInstance().isScenePermissionEnabled() && !PermissionChecker2.hasLocationPermission(bizName)) {
            return null;
        }
        // LocationCache loads the stored location from PrefsStore on first use; judging its age
        // against millis is left to ELMLocation.isFresh.
        ELMLocation cached = LocationCache.getInstance().getLastLocation();
        // Two cases give null: nothing cached at all, or a cached location for which
        // isFresh(millis) is false; only a present and fresh one is returned.
        if (cached == null || !cached.isFresh(millis)) {
            return null;
        }
        return cached;
    }

    public static ELMLocation getCurrentLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145592")) {
            return (ELMLocation) change.ipc$dispatch("145592", new Object[0]);
        }
        // Returns only the in-memory current value and never reads the stored copy, so it is null
        // until LocationCache.setLocation has run in this process.
        return LocationCache.getInstance().getCurrentLocation();
    }

    public static ELMLocation getEmptyLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145642")) {
            return (ELMLocation) change.ipc$dispatch("145642", new Object[0]);
        }
        // The second argument is the four-character text "null", not a null reference; the
        // returned object is whatever WifiLocationCache.get builds for these arguments.
        return WifiLocationCache.get(0, "null");
    }
    ///////////////////////////////////</Get Location api>///////////////////////////////////
}
