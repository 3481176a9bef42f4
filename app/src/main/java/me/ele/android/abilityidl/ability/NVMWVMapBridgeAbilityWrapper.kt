/*
 * Routes ability calls by API name to an AbsNVMWVMapBridgeAbility and handles only
 * openMapOptionSheet. The raw params are validated into start and end locations before the
 * implementation runs. Outcomes arrive later through callbacks: a failure result is finished as
 * JSON under the event name onFailure, and errors are forwarded. Unknown API names fall through to
 * a null return.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * MWVMapBridge能力的包装类，其中包含了MWVMapBridge能力的公共逻辑，包括参数解析以及输入输出的数据处理
 */
public class NVMWVMapBridgeAbilityWrapper(impl: AbsNVMWVMapBridgeAbility) :
    AbsAbilityWrapper<AbsNVMWVMapBridgeAbility>(impl) {

    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, *>,
        callback: AbilityCallback
    ): ExecuteResult? {

        when (api) {
            "openMapOptionSheet" -> {
                // Parsing happens before the implementation is called. A missing startLoc or
                // endLoc returns a paramsInvalid error synchronously, carrying the constructor's
                // message, and openMapOptionSheet is never invoked.
                val inputData: NVMWVMapBridgeOpenMapOptionSheetParams = try {
                    NVMWVMapBridgeOpenMapOptionSheetParams(params)
                } catch (throwable: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(throwable.message)
                }
                abilityImpl.openMapOptionSheet(
                    context,
                    inputData,
                    object : INVMWVMapBridgeOpenMapOptionSheetEvents {
                        override fun onFailure(result: NVMWVMapBridgeOpenMapOptionSheetFailedResult) {
                            // The failure's msg field becomes the msg key of the map; a conversion
                            // that is not a JSONObject gives a null map instead of an exception.
                            val resultMap: Map<String, Any>? =
                                JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(
                                FinishResult(
                                    resultMap,
                                    "onFailure"
                                )
                            )
                        }

                        override fun onError(result: ErrorResult) {
                            super<INVMWVMapBridgeOpenMapOptionSheetEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
                // Null here means there is no synchronous result; anything further comes through
                // callback.
                return null
            }
        }
        return null
    }

}
