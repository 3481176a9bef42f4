/*
 * Serves location requests for the ability framework. request first requires a context and granted
 * fine-location permission for the business name. It then answers from a process-wide cached fix
 * if that fix is younger than the window named by params.expires; otherwise it fetches a fresh
 * GCJ02 fix through EWVLocationAbility, caches it and returns it. getCache prefers the address
 * service's coordinates, then the cached fix, and otherwise returns an error result. requestGD
 * always reports the API as not found. TimeLimit maps expiry names to minute windows.
 */
package me.ele.android.mega_kit.ability

import android.Manifest
import com.alibaba.ability.InterfaceInjection
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.alibaba.fastjson.JSONObject
import com.alibaba.mtl.appmonitor.AppMonitor
import com.taobao.android.abilityidl.ability.AbsLocationAbility
import com.taobao.android.abilityidl.ability.ILocationRequestLocationEvents
import com.taobao.android.abilityidl.ability.LocationData
import com.taobao.android.abilityidl.ability.LocationGDLocationParams
import com.taobao.android.abilityidl.ability.LocationRequestLocationParams
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationFailedResult
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationParam
import me.ele.android.abilityidl.ability.EWVLocationGetFullLocationResult
import me.ele.android.abilityidl.ability.IEWVLocationGetFullLocationEvents
import me.ele.android.mega_kit.ability.utils.LogUtil
import me.ele.base.BaseApplication
import me.ele.service.address.AddressService

class LocationAbility : AbsLocationAbility() {
    companion object {
        private const val TAG: String = "LocationAbility"
        /**
         * Shared by every instance in the process. request writes it on each successful fresh fix,
         * and both request and getCache read it.
         */
        private var locationCache: LocationData? = null
    }

    override fun request(
        abilityContext: IAbilityContext,
        params: LocationRequestLocationParams,
        events: ILocationRequestLocationEvents
    ) {
        val safeContext = abilityContext.abilityEnv.context
        if (safeContext == null) {
            events.onError(ErrorResult("500", "env.getContext is null"))
            return
        }
        val bizName = params.bizName
        // checkLocationPermission already reports the error through events, so a denial only needs
        // to return here.
        val hasPermission = checkLocationPermission(bizName, events)
        if (!hasPermission) {
            return
        }

        // 读取缓存
        val cache = locationCache
        // A missing cache, or one older than the requested window, triggers a fresh fetch;
        // otherwise the cached object itself is returned.
        if (cache == null || !matchLocationData(cache, params)) {
            EWVLocationAbility.getCurrentLocation(
                EWVLocationGetFullLocationParam(),
                object : IEWVLocationGetFullLocationEvents {
                    override fun onFailure(result: EWVLocationGetFullLocationFailedResult) {
                        events.onError(
                            ErrorResult(result.error.toString(), "定位失败:" + result.msg)
                        )
                    }

                    override fun onSuccess(result: EWVLocationGetFullLocationResult) {
                        val location = LocationData()
                        location.longitude = result.longitude.toString()
                        location.latitude = result.latitude.toString()
                        // The stamp is the callback time in epoch milliseconds, which
                        // matchLocationData later parses back with toLong.
                        location.timeStamp = System.currentTimeMillis().toString()
                        location.crs = "GCJ02"
                        // The cache is replaced before the success callback, so a request made
                        // from inside that callback already sees the new fix.
                        locationCache = location
                        events.onSuccess(location)
                    }
                },
                safeContext
            )
        } else {
            LogUtil.d(TAG, "LocationAbility request: use cache")
            AppMonitor.Counter.commit("Megability", "LocationCache", 1.0)
            events.onSuccess(cache)
        }
    }

    override fun getCache(abilityContext: IAbilityContext): Result<LocationData, ErrorResult> {
        val addressService = BaseApplication.getInstance(AddressService::class.java)
        val location = addressService?.latLngLegacy
        // A pair of exactly (0.0, 0.0) counts as no location, and the service's coordinates are
        // skipped in favour of the cache.
        if (addressService != null && location != null && location.size >= 2 &&
            (location[0] != 0.0 || location[1] != 0.0)
        ) {
            val data = LocationData()
            // Index 0 is read as latitude and index 1 as longitude.
            data.latitude = location[0].toString()
            data.longitude = location[1].toString()
            // Freshness here comes from the service's updateTime rather than the time of this
            // call.
            data.timeStamp = addressService.updateTime.toString()
            data.crs = "GCJ02"
            return Result(data)
        }

        // The non-local return exits getCache with the cached fix when one exists.
        locationCache?.also {
            return Result(it)
        }
        return Result(
            null,
            ErrorResult(
                "500",
                JSONObject().apply {
                    put("errorCode", "No cache data")
                }.toString()
            )
        )
    }

    private fun matchLocationData(cachedLocation: LocationData, params: LocationRequestLocationParams): Boolean {
        // params.expires is matched against enum constant names such as "TEN_MIN"; any name that
        // valueOf rejects falls back to a two-hour window.
        val timeLimit = try {
            TimeLimit.valueOf(params.expires)
        } catch (e: Exception) {
            TimeLimit.TWO_HOUR
        }
        try {
            // A missing timestamp, or one that doesn't parse as a number, counts as stale and
            // forces a fresh fetch.
            val st = cachedLocation.timeStamp?.toLong() ?: return false
            return timeLimit.matchTimeLimit(st, System.currentTimeMillis())
        } catch (e: Exception) {
            // ignore
        }
        return false
    }

    override fun requestGD(
        abilityContext: IAbilityContext,
        params: LocationGDLocationParams,
        events: ILocationRequestLocationEvents
    ) {
        events.onError(ErrorResult.StandardError.apiNotFound(null))
    }

    private fun checkLocationPermission(
        bizName: String,
        events: ILocationRequestLocationEvents
    ): Boolean {
        val result = InterfaceInjection.permission
            ?.checkBizPermissions(bizName, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        // Only an explicit true grant passes; a null permission service, a null result or a
        // missing entry all yield NO_PERMISSION.
        val status = result?.grantResults?.get(Manifest.permission.ACCESS_FINE_LOCATION)
        if (status == true) {
            return true
        } else {
            events.onError(
                ErrorResult(
                    "NO_PERMISSION",
                    "permission ACCESS_FINE_LOCATION required"
                )
            )
            return false
        }
    }

    enum class TimeLimit(val key: Int, val time: Int) {
        DEFAULT(0, 30), // 0-默认，
        NO_CACHE(1, 0), // 0分钟-无缓存
        TEN_MIN(2, 10), // 10分钟-10min
        HALF_HOUR(3, 30), // 半个小时-30min
        ONE_HOUR(4, 60), // 1个小时-60min
        HALF_DAY(5, 720), // 12小时-1 * 60 * 12 min
        ONE_DAY(6, 1440), // 24小时-1 * 60 * 24 min

        ONE_MIN(7, 1), // 1分钟-1min
        SEC_MIN(8, 2), // 2分钟-2min
        THR_MIN(9, 3), // 3分钟-3min
        FOR_MIN(10, 4), // 4分钟-4min
        FIR_MIN(11, 5), // 5分钟-5min

        TWO_HOUR(12, 120); // 2小时-120min

        fun matchTimeLimit(st: Long, et: Long): Boolean {
            // The window is in minutes, and the leading 1L keeps the product in Long. With
            // TEN_MIN, a fix 9 minutes old gives 540000 < 600000, so it matches; at exactly 10
            // minutes it doesn't. NO_CACHE has a window of 0, so it matches only if the current
            // time is earlier than the stamp.
            return et - st < 1L * this.time * 60 * 1000
        }
    }
}
