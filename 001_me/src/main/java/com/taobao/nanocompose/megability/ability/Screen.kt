/*
 * Exposes a bridge-side "screen" ability as Kotlin calls. Each method builds a parameter map and
 * passes it to AbilityHubBridge under the "screen" namespace with its own method name. Async calls
 * route the bridge result through handle into optional callbacks on an ext-params object. Instance
 * members (keepOn and the orientation listener pair) add a "__mega_context__" map with this
 * instance's ID, so they need an object from createInstance, which first sends an
 * "ability"/"create" call with that same ID. The remaining companion methods send no instance ID,
 * and the sync getters return null when the bridge returns no data.
 */
package com.taobao.nanocompose.megability.ability

import android.app.Activity
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.bridge.Cleaner
import com.taobao.nanocompose.megability.bridge.CleanerResource
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.utils.addParameterIfPresent
import com.taobao.nanocompose.megability.utils.generateInstanceId

@MegabilityName("screen")
public class Screen private constructor() {
    /**
     * Generated once per instance and sent with createInstance and with every instance method, so
     * the bridge can link those calls to the same instance.
     */
    private val instanceID: String = generateInstanceId()
    /**
     * Binds this object to a CleanerResource holding the ability name and the same instanceID. It
     * must stay below instanceID, because property initialisers run in declaration order and
     * moving it up would read the ID before it is set.
     */
    private val cleaner: Cleaner = Cleaner().also { it.setResource(this, CleanerResource("screen", instanceID)) }

    /**
     * Sends the on flag plus this instance's context. The success handler only checks for an
     * error, so onError is the only callback, and it fires only if the builder set it.
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun keepOn(on: Boolean, page: Activity? = null, extParametersBuilder: ((ScreenKeepOnExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>(
            "on" to on,
        ).also {
            it["__mega_context__"] = mapOf(
                "instanceID" to instanceID
            )
        }
        // The builder runs synchronously here, before the bridge call, so callbacks set inside it
        // are in place when results come back. With no builder extParams is null and every result
        // is dropped.
        val extParams = extParametersBuilder?.let { builder -> ScreenKeepOnExtParams().also { builder.invoke(it) } }

        AbilityHubBridge.asyncCall("screen", "keepOn", params, page, success = {
            it.handle(error = { error -> extParams?.onError?.invoke(error) })
        })
    }

    /**
     * Registers a listener scoped to this instance. Each "onChange" event is wrapped in
     * ScreenOrientationChangeResult and sent to onChange, and other event names fall through the
     * when and are ignored.
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun setOrientationListener(page: Activity? = null, extParametersBuilder: ((ScreenSetOrientationListenerExtParams) -> Unit)? = null) {
        val params = mutableMapOf<String, Any?>().also {
            it["__mega_context__"] = mapOf(
                "instanceID" to instanceID
            )
        }
        val extParams = extParametersBuilder?.let { builder -> ScreenSetOrientationListenerExtParams().also { builder.invoke(it) } }

        AbilityHubBridge.asyncCall("screen", "setOrientationListener", params, page, success = {
            it.handle(data = { event, data ->
                when (event) {
                    "onChange" -> extParams?.onChange?.invoke(ScreenOrientationChangeResult(data))
                }
            }, error = { error -> extParams?.onError?.invoke(error) })
        })
    }

    /**
     * Sends only this instance's context, matching the ID used by setOrientationListener. No
     * success handler is passed, so the outcome is not observed.
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    public fun unsetOrientationListener() {
        val params = mutableMapOf<String, Any?>().also {
            it["__mega_context__"] = mapOf(
                "instanceID" to instanceID
            )
        }

        AbilityHubBridge.asyncCall("screen", "unsetOrientationListener", params)
    }



    public companion object {
        /**
         * Constructs the object first so that its instanceID exists, then asks the bridge to
         * create the "screen" ability under that ID. The create call is async and its result is
         * not awaited before the instance is returned.
         */
        public fun createInstance(): Screen {
            val instance = Screen()

            val params = mutableMapOf<String, Any?>(
                "ability" to "screen",
                "__mega_context__" to mapOf(
                    "instanceID" to instance.instanceID
                )
            )

            AbilityHubBridge.asyncCall("ability", "create", params)

            return instance
        }

        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun getOrientation(page: Activity? = null): ScreenOrientation? {
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.syncCall("screen", "getOrientation", params, page).data().let {
                return it?.getStringOrNull("result")?.let { result ->
                    ScreenOrientation.fromString(result)
                }
            }
        }

        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.CUSTOM)
        public fun getInfo(): ScreenInfoResult? {
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.syncCall("screen", "getInfo", params).data().let {
                return it?.let { data ->
                    ScreenInfoResult(data)
                }
            }
        }

        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun getStatusBarHeight(): Int? {
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.syncCall("screen", "getStatusBarHeight", params).data().let {
                return it?.getIntOrNull("result")
            }
        }

        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun getBrightness(page: Activity? = null): Int? {
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.syncCall("screen", "getBrightness", params, page).data().let {
                return it?.getIntOrNull("result")
            }
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun requestBrightness(page: Activity? = null, extParametersBuilder: ((ScreenRequestBrightnessExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenRequestBrightnessExtParams().also { builder.invoke(it) } }

            AbilityHubBridge.asyncCall("screen", "requestBrightness", params, page, success = {
                it.handle(data = { event, data ->
                    when (event) {
                        "onData" -> extParams?.onData?.invoke(ScreenSetBrightnessParams(data))
                    }
                }, error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun setBrightness(page: Activity? = null, extParametersBuilder: ((ScreenSetBrightnessExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenSetBrightnessExtParams().also { builder.invoke(it) } }

            // Params are filled from extParams only after the builder has run. With no builder
            // nothing is added and the bridge gets an empty map.
            extParams?.let {
                params.addParameterIfPresent("brightness", it.brightness)
            }

            AbilityHubBridge.asyncCall("screen", "setBrightness", params, page, success = {
                it.handle(error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun setCaptureEnabledForAndroid(page: Activity? = null, extParametersBuilder: ((ScreenSetCaptureEnabledForAndroidExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenSetCaptureEnabledForAndroidExtParams().also { builder.invoke(it) } }

            extParams?.let {
                params.addParameterIfPresent("enabled", it.enabled)
            }

            AbilityHubBridge.asyncCall("screen", "setCaptureEnabledForAndroid", params, page, success = {
                it.handle(error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun setCaptureEnabled(page: Activity? = null, extParametersBuilder: ((ScreenSetCaptureEnabledExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenSetCaptureEnabledExtParams().also { builder.invoke(it) } }

            extParams?.let {
                params.addParameterIfPresent("enabled", it.enabled)
            }

            AbilityHubBridge.asyncCall("screen", "setCaptureEnabled", params, page, success = {
                it.handle(error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun setOrientation(page: Activity? = null, extParametersBuilder: ((ScreenSetOrientationExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenSetOrientationExtParams().also { builder.invoke(it) } }

            extParams?.let {
                // The orientation enum is sent as its rawValue. A null orientation gives null,
                // which is handed to addParameterIfPresent like any other value.
                params.addParameterIfPresent("orientation", it.orientation?.rawValue)
            }

            AbilityHubBridge.asyncCall("screen", "setOrientation", params, page, success = {
                it.handle(error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun setCaptureListener(extParametersBuilder: ((ScreenSetCaptureListenerExtParams) -> Unit)? = null) {
            val params = mutableMapOf<String, Any?>()
            val extParams = extParametersBuilder?.let { builder -> ScreenSetCaptureListenerExtParams().also { builder.invoke(it) } }

            AbilityHubBridge.asyncCall("screen", "setCaptureListener", params, success = {
                it.handle(data = { event, data ->
                    when (event) {
                        "onCapture" -> extParams?.onCapture?.invoke()
                    }
                }, error = { error -> extParams?.onError?.invoke(error) })
            })
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun unsetCaptureListener() {
            // Called on the companion like setCaptureListener, so no instance ID links the two
            // calls. No success handler is passed.
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.asyncCall("screen", "unsetCaptureListener", params)
        }

        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        public fun getRefreshRate(): Int? {
            val params = mutableMapOf<String, Any?>()

            AbilityHubBridge.syncCall("screen", "getRefreshRate", params).data().let {
                return it?.getIntOrNull("result")
            }
        }
    }
}
