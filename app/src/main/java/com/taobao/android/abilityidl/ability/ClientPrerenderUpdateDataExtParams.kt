/*
 * Carries the parameters for updating prerendered template data: the map constructor copies two
 * entries out of the data map and wraps the callback so that onError forwards errors to it.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * 更新模板预加载数据<br/>
 * api: ClientPrerender#updateData
 */
class ClientPrerenderUpdateDataExtParams : Serializable{

    /**
     * 更新模板数据所需要的参数
     */
    @JvmField
    var needVerifyQuerys : Map<String, Any?>? = null

    /**
     * weex 实例的更新数据
     */
    @JvmField
    var weexInstanceData : Map<String, Any?>? = null

    /**
     * Kept out of fastjson output because it holds a function; it is null after the no-argument
     * constructor.
     */
    @JSONField(serialize=false)
    var onError : ((ErrorResult)->Unit)? = null

    constructor(data: Map<String, Any?>, callback : AbilityCallback?){
        needVerifyQuerys = MegaUtils.getMapValueOrDefault(data, "needVerifyQuerys")
        weexInstanceData = MegaUtils.getMapValueOrDefault(data, "weexInstanceData")
        // A null callback makes this handler a no-op instead of a failure.
        this.onError = fun(error: ErrorResult){
            callback?.errorCallback(error)
        }
    }

    constructor() {

    }

}
