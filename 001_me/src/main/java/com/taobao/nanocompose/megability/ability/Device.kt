/*
 * Wraps the platform "device" ability in Kotlin calls that go through AbilityHubBridge. The
 * companion methods need no instance. The async ones send a small params map and pass results to
 * callbacks that the caller sets on a builder object. The sync ones block on syncCall and read the
 * returned data map. A Device instance is needed only for the media-volume listener:
 * createInstance announces a generated instanceID to the bridge, and the listener set/unset calls
 * send that same ID in "__mega_context__". The constructor also hands the ID to a Cleaner.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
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
import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.utils.generateInstanceId

/**
 * 设备相关能力
 *  1、获取、设置设备的媒体音量
 *  2、获取iOS设备的静音状态
 */
@MegabilityName("device")
class Device private constructor() {

    /**
     * A per-object ID sent under "__mega_context__" by create, setMediaVolumeListener and
     * unsetMediaVolumeListener. All three must carry the same value for the bridge to match them
     * to one instance.
     */
    private val instanceID = generateInstanceId()

    private val cleaner = Cleaner()

    init {
        // Runs during construction, so every Device, including one from createInstance, has its
        // Cleaner resource set before any method can be called on it.
        cleaner.setResource(this, CleanerResource("device", instanceID))
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to get a Device. The create call is
         * async with no callback, so this returns without waiting and gets no report if creation
         * fails.
         */
        fun createInstance(): Device {
            val device = Device()
            val map = mutableMapOf<String, Any>()
            map["ability"] = "device"
            // The ID is nested in a map under "instanceID", the same shape the listener methods
            // use.
            map["__mega_context__"] = mapOf("instanceID" to device.instanceID)
            AbilityHubBridge.asyncCall("ability", "create", map)
            return device
        }

        /**
         * 获取Media音量
         */
        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun getMediaVolume(
            extParametersBuilder: ((DeviceGetMediaVolumeExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            // A params object is built only when the caller supplies a builder. Otherwise ext is
            // null and every later callback is skipped through the safe calls, so results are
            // dropped.
            val ext = extParametersBuilder?.let { 
                val builder = DeviceGetMediaVolumeExtParams()
                it(builder)
                builder 
            }
            // handle takes a data lambda and an error lambda. Only events whose type is "onData"
            // are forwarded, wrapped in DeviceMediaVolumeEvent, and any other type is ignored.
            AbilityHubBridge.asyncCall("device", "getMediaVolume", params) { result ->
                result.handle({ types, data ->
                    if (types == "onData") {
                        ext?.onData?.invoke(DeviceMediaVolumeEvent(data))
                    }
                }, { err ->
                    ext?.onError?.invoke(err)
                })
            }
        }

        /**
         * 请求Media音量
         */
        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun requestMediaVolume(
            extParametersBuilder: ((DeviceRequestMediaVolumeExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            val ext = extParametersBuilder?.let { 
                val builder = DeviceRequestMediaVolumeExtParams()
                it(builder)
                builder 
            }
            // Same flow as getMediaVolume; only the method name sent to the bridge differs, and
            // the data is wrapped the same way.
            AbilityHubBridge.asyncCall("device", "requestMediaVolume", params) { result ->
                result.handle({ types, data ->
                    if (types == "onData") {
                        ext?.onData?.invoke(DeviceMediaVolumeEvent(data))
                    }
                }, { err ->
                    ext?.onError?.invoke(err)
                })
            }
        }

        /**
         * 设置Media音量
         */
        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun setMediaVolume(
            volume: Int,
            extParametersBuilder: ((DeviceSetMediaVolumeExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            // Passed as given with no range check here; for example, setMediaVolume(150) sends
            // 150.
            params["volume"] = volume
            val ext = extParametersBuilder?.let { 
                val builder = DeviceSetMediaVolumeExtParams()
                it(builder)
                builder 
            }
            AbilityHubBridge.asyncCall("device", "setMediaVolume", params) { result ->
                // only errors are forwarded; data events use the default handler
                result.handle { err ->
                    ext?.onError?.invoke(err)
                }
            }
        }

        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun requestMediaOutput(
            extParametersBuilder: ((DeviceRequestMediaOutputExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            val ext = extParametersBuilder?.let { 
                val builder = DeviceRequestMediaOutputExtParams()
                it(builder)
                builder 
            }
            AbilityHubBridge.asyncCall("device", "requestMediaOutput", params) { result ->
                result.handle({ types, data ->
                    if (types == "onData") {
                        // Unlike the volume methods, the data is wrapped in
                        // DeviceMediaOutputOnDataResult.
                        ext?.onData?.invoke(DeviceMediaOutputOnDataResult(data))
                    }
                }, { err ->
                    ext?.onError?.invoke(err)
                })
            }
        }

        /**
         * iOS端获取静音Switch的打开状态
         */
        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun getIOSSilentMode(
            extParametersBuilder: ((DeviceGetIOSSilentModeExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            val ext = extParametersBuilder?.let { 
                val builder = DeviceGetIOSSilentModeExtParams()
                it(builder)
                builder 
            }
            AbilityHubBridge.asyncCall("device", "getIOSSilentMode", params) { result ->
                result.handle({ types, data ->
                    if (types == "onData") {
                        // Same "onData" filtering as the volume getters, wrapped in
                        // DeviceIOSSilentModeEvent; requestIOSSilentMode below differs only in the
                        // method name.
                        ext?.onData?.invoke(DeviceIOSSilentModeEvent(data))
                    }
                }, { err ->
                    ext?.onError?.invoke(err)
                })
            }
        }

        /**
         * iOS端请求静音Switch的打开状态
         */
        @DispatchMode(AnnotationDispatchMode.ASYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun requestIOSSilentMode(
            extParametersBuilder: ((DeviceRequestIOSSilentModeExtParams) -> Unit)? = null,
        ) {
            val params = mutableMapOf<String, Any>()
            val ext = extParametersBuilder?.let { 
                val builder = DeviceRequestIOSSilentModeExtParams()
                it(builder)
                builder 
            }
            AbilityHubBridge.asyncCall("device", "requestIOSSilentMode", params) { result ->
                result.handle({ types, data ->
                    if (types == "onData") {
                        ext?.onData?.invoke(DeviceIOSSilentModeEvent(data))
                    }
                }, { err ->
                    ext?.onError?.invoke(err)
                })
            }
        }

        /**
         * 判断是否为iPhoneX系列设备
         */
        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun isIPhoneXSeries(): Boolean? {
            val params = mutableMapOf<String, Any>()
            // Blocks until the bridge answers. If data() is null, the method returns null;
            // otherwise it returns what getBooleanOrNull yields for the "result" key.
            val result = AbilityHubBridge.syncCall("device", "isIPhoneXSeries", params)
            return result.data()?.getBooleanOrNull("result")
        }

        /**
         * 获取设备的基本信息
         */
        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.CUSTOM)
        fun getInfo(): DeviceGetInfoResult? {
            val params = mutableMapOf<String, Any>()
            val result = AbilityHubBridge.syncCall("device", "getInfo", params)
            // Wraps the whole data map, not a "result" entry, so null comes back only when data()
            // itself is null.
            return result.data()?.let { DeviceGetInfoResult(it) }
        }

        /**
         * 返回设备屏幕类型
         */
        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun getScreenType(): DeviceScreenType? {
            val params = mutableMapOf<String, Any>()
            val result = AbilityHubBridge.syncCall("device", "getScreenType", params)
            // The return inside let leaves getScreenType directly with fromString's value. If the
            // "result" string is absent, let is skipped and null is returned; for example,
            // {"result":"x"} gives DeviceScreenType.fromString("x").
            return result.data()?.getStringOrNull("result")?.let {
                return DeviceScreenType.fromString(it)
            }
        }

        /**
         * 获取设备类型
         */
        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun getType(): DeviceType? {
            val params = mutableMapOf<String, Any>()
            val result = AbilityHubBridge.syncCall("device", "getType", params)
            // Same early-return pattern as getScreenType, mapping the "result" string through
            // DeviceType.fromString.
            return result.data()?.getStringOrNull("result")?.let {
                return DeviceType.fromString(it)
            }
        }

        /**
         * 判断设备低电量模式是否开启
         */
        @DispatchMode(AnnotationDispatchMode.SYNC)
        @ReturnType(ReturnTypeMode.NORMAL)
        fun isLowPowerModeEnabled(): Boolean? {
            val params = mutableMapOf<String, Any>()
            val result = AbilityHubBridge.syncCall("device", "isLowPowerModeEnabled", params)
            // Same lookup as isIPhoneXSeries, reading the "result" key of the data map.
            return result.data()?.getBooleanOrNull("result")
        }

    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun unsetMediaVolumeListener() {
        val params = mutableMapOf<String, Any>()
        // Sends this object's instanceID, so only the listener registered with the same ID is
        // targeted. There is no callback, so a failed unset is not reported.
        params["__mega_context__"] = mapOf("instanceID" to instanceID)
        AbilityHubBridge.asyncCall("device", "unsetMediaVolumeListener", params)
    }

    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun setMediaVolumeListener(
        extParametersBuilder: ((DeviceSetMediaVolumeListenerExtParams) -> Unit)? = null,
    ) {
        val params = mutableMapOf<String, Any>()
        // Must carry the same instanceID that unsetMediaVolumeListener later sends for the pair to
        // match.
        params["__mega_context__"] = mapOf("instanceID" to instanceID)
        val ext = extParametersBuilder?.let { 
            val builder = DeviceSetMediaVolumeListenerExtParams()
            it(builder)
            builder 
        }
        // Only events whose type is "onVolumeChanged" are forwarded, wrapped in
        // DeviceMediaVolumeResult. Unlike the companion methods, "onData" is ignored here.
        AbilityHubBridge.asyncCall("device", "setMediaVolumeListener", params) { result ->
            result.handle({ types, data ->
                if (types == "onVolumeChanged") {
                    ext?.onVolumeChanged?.invoke(DeviceMediaVolumeResult(data))
                }
            }, { err ->
                ext?.onError?.invoke(err)
            })
        }
    }

}
