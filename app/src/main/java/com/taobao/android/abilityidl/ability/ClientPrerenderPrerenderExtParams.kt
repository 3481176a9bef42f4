/*
 * Carries the optional settings of a prerender request and the hooks that route its outcome back
 * to an AbilityCallback. The map constructor reads each key through MegaUtils, builds a nested
 * ClientPrerenderPrerenderConfig for extConfig, and wires both hooks to the callback. The no-arg
 * constructor leaves every field at its default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class ClientPrerenderPrerenderExtParams : Serializable{
    constructor()

    constructor(data: Map<String, Any>, callback: AbilityCallback?) {
        needVerifyQuerys = MegaUtils.getMapValueOrDefault(data, "needVerifyQuerys")
        // Each element is cast to String. A non-string or null element, as in ["a", 1], makes
        // construction throw a RuntimeException.
        ignoreQueryKeys = MegaUtils.getListValueOrDefault(data, "ignoreQueryKeys")?.map { try{ it as String } catch (e: Exception){ throw RuntimeException("ignoreQueryKeys 参数类型错误， 必须是 List<String> 类型！")} }
        // The trailing ?: false keeps this non-null field false even if the helper returns null.
        skipReportStatus = MegaUtils.getBooleanValueOrDefault(data, "skipReportStatus", false) ?: false
        expireTime = MegaUtils.getIntValueOrDefault(data, "expireTime", null)
        // The config is built only when the key is present with a non-null value. The emptyMap
        // fallback yields an all-null config if the helper returns null.
        extConfig = if (data.containsKey("extConfig") && data["extConfig"] != null) ClientPrerenderPrerenderConfig(MegaUtils.getMapValueOrDefault(data, "extConfig") ?: emptyMap()) else null

        // The result is converted to a fastjson JSONObject and reported under the name onSuccess.
        // A conversion that is not a JSONObject is passed as null.
        onSuccess = { result -> callback?.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess")) }

        onError = { error -> callback?.errorCallback(error) }
    }
    /**
     * URL Query里面需要校验的参数
     */
    @JvmField
    var needVerifyQuerys: Map<String, Any>? = null



    /**
     * URL Query预渲染时需要忽略的key
     */
    @JvmField
    var ignoreQueryKeys: List<String>? = null



    /**
     * 是否跳过上报预览结果
     */
    @JvmField
    var skipReportStatus: Boolean = false



    /**
     * 预渲染页面缓存时间
     */
    @JvmField
    var expireTime: Int? = null



    /**
     * 扩展配置项
     */
    @JvmField
    var extConfig: ClientPrerenderPrerenderConfig? = null


    /**
     * Both hooks are kept out of serialization, so only the data fields reach JSON.
     */
    @field:JSONField(serialize = false)
    var onSuccess: ((ClientPrerenderPrerenderResult) -> Unit)? = null


    @field:JSONField(serialize = false)
    var onError: ((ErrorResult) -> Unit)? = null


}
