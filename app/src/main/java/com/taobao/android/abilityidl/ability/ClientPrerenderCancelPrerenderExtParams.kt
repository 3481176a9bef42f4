/*
 * Holds the error hook for cancelling a prerender; the map constructor reads none of its data and
 * only routes errors to the callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ClientPrerenderCancelPrerenderExtParams : Serializable{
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
