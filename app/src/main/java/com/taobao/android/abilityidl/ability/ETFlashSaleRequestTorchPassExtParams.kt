/*
 * Wraps an AbilityCallback as typed lambdas for a flash-sale request: onResult reports an
 * ETFlashSaleCallbackResult as JSON under the name "onResult", and onError forwards the
 * ErrorResult unchanged.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * The lambda properties carry serialize=false so fastjson leaves them out when this object is
 * turned into JSON.
 */
class ETFlashSaleRequestTorchPassExtParams : Serializable {

    constructor()

    constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
        // With a null callback, each lambda does nothing, because both calls go through ?.
        onResult = { result: ETFlashSaleCallbackResult ->
            callback?.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onResult"))
        }

        onError = { error: ErrorResult ->
            callback?.errorCallback(error)
        }

    }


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
