/*
 * Holds the error hook for reporting prerender status; the map constructor ignores its data and
 * only forwards errors to the callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ClientPrerenderReportPrerenderStatusExtParams : Serializable{
    constructor()

    constructor(data: Map<String, Any>, callback: AbilityCallback?) {
        onError = { error -> callback?.errorCallback(error) }
    }


    /**
     * Kept out of fastjson output because it holds a lambda.
     */
    @field:JSONField(serialize = false)
    var onError: ((ErrorResult) -> Unit)? = null


}
