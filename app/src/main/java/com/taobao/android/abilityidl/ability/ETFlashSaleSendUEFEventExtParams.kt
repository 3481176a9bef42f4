/*
 * Parses an optional UEF event from the ability's input map and adapts an AbilityCallback into
 * onResult and onError lambdas. The event is built only when the "event" key is present with a
 * non-null value; otherwise it stays null. onResult sends the converted result through
 * finishCallback, and onError forwards the error.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ETFlashSaleSendUEFEventExtParams : Serializable {

    constructor()

    constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
        // If getMapValueOrDefault yields null, the ?: falls back to an empty map, so an event
        // object is still created but gets no values from the input.
        event = if (data.containsKey("event") && data["event"] != null)
            ETFlashSaleUEFEvent(MegaUtils.getMapValueOrDefault(data, "event") ?: emptyMap()) else null
        onResult = { result: ETFlashSaleCallbackResult ->
            callback?.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onResult"))
        }

        onError = { error: ErrorResult ->
            callback?.errorCallback(error)
        }

    }


    @JvmField
    var event: ETFlashSaleUEFEvent? = null

    /**
     * 成功回调
     */
    @JSONField(serialize = false)
    var onResult: ((result: ETFlashSaleCallbackResult) -> Unit)? = null

    /**
     * 失败回调
     */
    @JSONField(serialize = false)
    var onError: ((result: ErrorResult) -> Unit)? = null
}
