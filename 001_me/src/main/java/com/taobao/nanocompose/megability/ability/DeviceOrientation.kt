/*
 * Wraps a natively loaded device-orientation ability behind two calls, one that registers an
 * orientation event listener and one that removes it. Each call records an ApiInvokeInfo with its
 * start time and runs the caller's builder to fill a params object. It then replaces that object's
 * callbacks with wrappers that first call the caller's own callbacks and then report to
 * NativeCallMiddleware.reportMonitor. If the ability loaded, the work goes through
 * NativeCallMiddleware.asyncCall; otherwise the wrapped onError fires at once with a 404-derived
 * error code.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.middleware.ApiInvokeInfo
import com.alibaba.ability.middleware.NativeCallMiddleware
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilityidl.ability.AbsDeviceOrientationAbility
import com.taobao.android.abilityidl.ability.DeviceOrientationResult
import com.taobao.android.abilityidl.ability.DeviceOrientationSetEventListenerExtParams
import com.taobao.android.abilityidl.ability.DeviceOrientationUnsetEventListenerExtParams

class DeviceOrientation private constructor() {

    /**
     * The safe cast leaves this null when the loader returns nothing or an object that is not an
     * AbsDeviceOrientationAbility; both methods check it before dispatching.
     */
    private val abilityInstance = MegaNativeAbilityLoader.load("DeviceOrientation") as? AbsDeviceOrientationAbility



    companion object {

        /**
         * The constructor is private, so instances are obtained only through this factory, and
         * each call loads the ability again.
         */
        fun createInstance(): DeviceOrientation {
            return DeviceOrientation();

        }
    }

    /**
     * @param extParamsBuilder default value is  null
     * 增加设备方向感应
     */
    fun setEventListener(extParamsBuilder: ((DeviceOrientationSetEventListenerExtParams) -> (Unit))? = null) {
        // The start timestamp is stored here; each later reportMonitor call passes the end time,
        // so the monitor can measure from call start to callback.
        val invokeInfo = ApiInvokeInfo(
            "DeviceOrientation",
            "setEventListener",
            System.currentTimeMillis()
        )
        var extParams = DeviceOrientationSetEventListenerExtParams();
        var extParamsNullable : DeviceOrientationSetEventListenerExtParams? = null;
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams);
            // The builder runs a second time on a separate object because the callbacks on
            // extParams are overwritten below; this copy keeps the caller's original onResult and
            // onError for the wrappers to call.
            extParamsNullable = DeviceOrientationSetEventListenerExtParams();
            extParamsBuilder(extParamsNullable);
        }
        
        extParams.onResult = fun (result: DeviceOrientationResult) {
            extParamsNullable?.onResult?.let {
                it(result);
            }
            // The result is converted to a fastjson JSONObject and reported under the "onResult"
            // tag along with the end time.
            val resultProtocol = JSONObject.toJSON(result) as JSONObject;
            val finishResult = FinishResult(resultProtocol, "onResult");
            NativeCallMiddleware.reportMonitor(invokeInfo, true, System.currentTimeMillis(), null, finishResult);
        };
        
        extParams.onError = fun (result: ErrorResult) {
            extParamsNullable?.onError?.let {
                it(result);
            }
            ;
            // The error path reports the ErrorResult itself rather than a FinishResult.
            NativeCallMiddleware.reportMonitor(invokeInfo, true, System.currentTimeMillis(), null, result);
        };
        
        // Serialized after the wrappers are assigned, so these params come from the builder-filled
        // extParams.
        val params = JSONObject.toJSON(extParams) as JSONObject;
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(invokeInfo, params, null) {
                abilityInstance.setEventListener(it, extParams);
            };
        } else {
            // With no ability, the wrapped onError runs synchronously, so the caller's onError and
            // the monitor report both fire before this method returns.
            extParams.onError?.let {
                it(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"));
            };
        }
    
    }
    
    
    /**
     * @param extParamsBuilder default value is  null
     * 删掉设备方向感应
     */
    fun unsetEventListener(extParamsBuilder: ((DeviceOrientationUnsetEventListenerExtParams) -> (Unit))? = null) {
        val invokeInfo = ApiInvokeInfo(
            "DeviceOrientation",
            "unsetEventListener",
            System.currentTimeMillis()
        )
        var extParams = DeviceOrientationUnsetEventListenerExtParams();
        var extParamsNullable : DeviceOrientationUnsetEventListenerExtParams? = null;
        if (extParamsBuilder != null) {
            extParamsBuilder(extParams);
            extParamsNullable = DeviceOrientationUnsetEventListenerExtParams();
            extParamsBuilder(extParamsNullable);
        }
        
        // Only onError is wrapped here, because the unset params expose no result callback.
        extParams.onError = fun (result: ErrorResult) {
            extParamsNullable?.onError?.let {
                it(result);
            }
            ;
            NativeCallMiddleware.reportMonitor(invokeInfo, true, System.currentTimeMillis(), null, result);
        };
        
        // An empty map is passed as the call parameters; extParams itself goes only to the ability
        // in the block below.
        val params = mutableMapOf<String, Any?>();
        if (abilityInstance != null) {
            NativeCallMiddleware.asyncCall(invokeInfo, params, null) {
                abilityInstance.unsetEventListener(it, extParams);
            };
        } else {
            extParams.onError?.let {
                it(ErrorResult(MegaStatusCode.Companion.statusCode2ErrorCode(404), "ability not found"));
            };
        }
    
    }
    
    
}
