/*
 * The two-argument constructor fills this from the page's raw params and reads options as a map.
 * The no-argument constructor leaves both options and onResult null, so the ability then has
 * nothing to report through.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * Holds the options map and the result callback, which reports through the caller's callback
 * tagged "onResult".
 */
class ETFlashSaleUnobserveRawOpportunitiesExtParams : Serializable {

    @JvmField
    var options: Map<String, Any?>? = null

    /**
     * Excluded from JSON output because it holds a function, not data.
     */
    @JSONField(serialize = false)
    var onResult: ((ETFlashSaleCallbackResult) -> Unit)? = null

    constructor()

    constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
        options = MegaUtils.getMapValueOrDefault(data, "options")
        onResult = {
            callback?.finishCallback(FinishResult(JSONObject.toJSON(it) as? JSONObject, "onResult"))
        }
    }
}
