/*
 * Wraps the native "location" ability in Kotlin calls. Each method packs its arguments into a
 * string-keyed map and passes that map to AbilityHubBridge, along with the ability name "location"
 * and an API name. request and requestGD are asynchronous: they build an optional extension-params
 * object from the caller's lambda, copy some of its fields into the map, and send the bridge's
 * reply to that object's onSuccess or onError callbacks. getCache is synchronous and wraps any
 * returned data in LocationData.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName(value = "location")
object Location {

    /**
     * 定位
     *
     */

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun request(
        bizName: String,
        extParametersBuilder: (LocationRequestExtParams.() -> Unit)? = null

    ) {
        val params = mutableMapOf<String, Any>().apply {
            this["bizName"] = bizName
        }
        // The builder lambda runs on a new LocationRequestExtParams before the call. With no
        // builder, extParams stays null, so no optional keys are sent and the result is never
        // delivered to the caller.
        val extParams = extParametersBuilder?.let { LocationRequestExtParams().apply(it) }
        extParams?.let { params.addParameterIfPresent("expires", it.expires.rawValue) }
        extParams?.let { params.addParameterIfPresent("accuracy", it.accuracy.rawValue) }
        extParams?.let { params.addParameterIfPresent("needAddress", it.needAddress) }
        // The reply arrives later through this callback, so request returns before any location is
        // known.
        AbilityHubBridge.asyncCall(
            "location",
            "request",
            params
        ) { ret ->
            ret.handle({ event, data ->
                if (event == "onSuccess") {
                    // Only the "onSuccess" event reaches the caller, with its raw data wrapped in
                    // LocationData; any other event name is ignored.
                    extParams?.onSuccess?.invoke(LocationData(data))
                }
            }) { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }

    /**
     * 获取定位缓存
     *
     */

    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.CUSTOM)
    fun getCache(): LocationData? {
        // getCache takes no arguments, so it sends an empty map.
        val params = mutableMapOf<String, Any>().apply {
        }
        // Returns null when the bridge result carries no data; otherwise the raw data becomes a
        // LocationData.
        return AbilityHubBridge.syncCall(
            "location",
            "getCache",
            params
        ).data()?.let { data ->
            LocationData(data)
        }
    }


    /**
     * 高德定位
     *
     */

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestGD(
        bizName: String,
        extParametersBuilder: (LocationRequestGDExtParams.() -> Unit)? = null

    ) {
        val params = mutableMapOf<String, Any>().apply {
            this["bizName"] = bizName
        }
        // Same flow as request, except that locationMode replaces accuracy and the bridge API is
        // "requestGD".
        val extParams = extParametersBuilder?.let { LocationRequestGDExtParams().apply(it) }
        extParams?.let { params.addParameterIfPresent("expires", it.expires.rawValue) }
        extParams?.let { params.addParameterIfPresent("locationMode", it.locationMode.rawValue) }
        extParams?.let { params.addParameterIfPresent("needAddress", it.needAddress) }
        AbilityHubBridge.asyncCall(
            "location",
            "requestGD",
            params
        ) { ret ->
            ret.handle({ event, data ->
                if (event == "onSuccess") {
                    // As in request, only "onSuccess" is forwarded, and only when a builder
                    // supplied the callback.
                    extParams?.onSuccess?.invoke(LocationData(data))
                }
            }) { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }


}
