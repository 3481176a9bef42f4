/*
 * Carries the error handler for a prerender start call; the data map is ignored and only the
 * callback is wrapped.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 预加载启动参数<br/>
 * api: ClientPrerender#start
 */
class ClientPrerenderStartExtParams : Serializable{

    @JSONField(serialize=false)
    var onError : ((ErrorResult)->Unit)? = null

    constructor(data: Map<String, Any?>, callback : AbilityCallback?){
        this.onError = fun(error: ErrorResult){
            callback?.errorCallback(error)
        }
    }

    /**
     * Leaves onError null, so callers must check it before invoking.
     */
    constructor() {

    }

}
