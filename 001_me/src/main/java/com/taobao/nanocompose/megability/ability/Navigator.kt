/*
 * Sends navigation requests to an async bridge and routes its replies back to caller callbacks.
 * Each method puts the required arguments into a map and can run a caller-supplied builder on a
 * fresh ext params object. It copies chosen fields from that object into the map, then calls
 * AbilityHubBridge.asyncCall under "navigator" with the method's own name. handle splits each
 * reply into a named method with a payload, or an error, and these are passed to callbacks on the
 * same ext params object. Without a builder that object is null, so every reply is dropped.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

@MegabilityName("navigator")
object Navigator {

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun openURL(url: String, page: Activity? = null, extParametersBuilder: ((NavigatorOpenURLExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>("url" to url)
        // The builder runs once, before the bridge call, so fields must be set inside it to reach
        // the map; callbacks are read from the captured object only when a reply arrives.
        val extParams = extParametersBuilder?.let {
            val extParams = NavigatorOpenURLExtParams()
            it(extParams)
            params.addParameterIfPresent("extQuery", extParams.extQuery)
            params.addParameterIfPresent("nativeParams", extParams.nativeParams)
            params.addParameterIfPresent("elementID", extParams.elementID)
            // elementRect is sent as its toMap form, so the bridge gets a nested map rather than
            // the object.
            params.addParameterIfPresent("elementRect", extParams.elementRect?.toMap())
            params.addParameterIfPresent("animated", extParams.animated)
            extParams

        }
        // The page Activity goes to the bridge with the request; it defaults to null when the
        // caller omits it.
        AbilityHubBridge.asyncCall("navigator", "openURL", params, page) {
            // The first lambda gets each named reply with its payload map, and the second gets
            // errors; both reach the caller only through extParams.
            handle(it, { method, payload ->
                if (method == "onResult") {
                    extParams?.onResult?.invoke(NavigatorActionResult(payload))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun openExternalURL(url: String, page: Activity? = null, extParametersBuilder: ((NavigatorOpenExternalURLExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>("url" to url)
        val extParams = extParametersBuilder?.let {
            val extParams = NavigatorOpenExternalURLExtParams()
            it(extParams)
            params.addParameterIfPresent("extQuery", extParams.extQuery)
            params.addParameterIfPresent("nativeParams", extParams.nativeParams)
            params.addParameterIfPresent("elementID", extParams.elementID)
            params.addParameterIfPresent("elementRect", extParams.elementRect?.toMap())
            params.addParameterIfPresent("animated", extParams.animated)
            extParams

        }
        AbilityHubBridge.asyncCall("navigator", "openExternalURL", params, page) {
            handle(it, { method, payload ->
                if (method == "onSuccess") {
                    extParams?.onSuccess?.invoke()
                } else if (method == "onFailure") {
                    extParams?.onFailure?.invoke(NavigatorFailureResult(payload))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun close(page: Activity? = null, extParametersBuilder: ((NavigatorCloseExtParams) -> Unit)? = null) {
        // close sends no URL, and "animated" is the only field it can add to the map.
        val params = mutableMapOf<String, Any?>()
        val extParams = extParametersBuilder?.let {
            val extParams = NavigatorCloseExtParams()
            it(extParams)
            params.addParameterIfPresent("animated", extParams.animated)
            extParams

        }
        AbilityHubBridge.asyncCall("navigator", "close", params, page) {
            handle(it, { method, payload ->
                if (method == "onResult") {
                    extParams?.onResult?.invoke(NavigatorActionResult(payload))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun replace(url: String, extParametersBuilder: ((NavigatorReplaceExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>("url" to url)
        val extParams = extParametersBuilder?.let {
            val extParams = NavigatorReplaceExtParams()
            it(extParams)
            params.addParameterIfPresent("extQuery", extParams.extQuery)
            params.addParameterIfPresent("nativeParams", extParams.nativeParams)
            params.addParameterIfPresent("elementID", extParams.elementID)
            params.addParameterIfPresent("elementRect", extParams.elementRect?.toMap())
            params.addParameterIfPresent("animated", extParams.animated)
            extParams

        }
        // Unlike openURL and close, replace passes no page to the bridge.
        AbilityHubBridge.asyncCall("navigator", "replace", params) {
            handle(it, { method, payload ->
                if (method == "onResult") {
                    extParams?.onResult?.invoke(NavigatorActionResult(payload))
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun setSystemBackBlockListener(extParametersBuilder: ((NavigatorSetSystemBackBlockListenerExtParams) -> Unit)? = null) {
        // No fields are copied into the map, so the ext params object here only supplies the
        // onSuccess and onError callbacks.
        val params = mutableMapOf<String, Any?>()
        val extParams = extParametersBuilder?.let {
            val extParams = NavigatorSetSystemBackBlockListenerExtParams()
            it(extParams)
            extParams

        }
        AbilityHubBridge.asyncCall("navigator", "setSystemBackBlockListener", params) {
            handle(it, { method, payload ->
                if (method == "onSuccess") {
                    extParams?.onSuccess?.invoke()
                }
            }, { error ->
                extParams?.onError?.invoke(error)
            })
        }
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun removeSystemBackBlockListener() {
        val params = mutableMapOf<String, Any?>()
        // No reply lambda is passed, so the outcome of this call is never observed here.
        AbilityHubBridge.asyncCall("navigator", "removeSystemBackBlockListener", params)
    }
}
