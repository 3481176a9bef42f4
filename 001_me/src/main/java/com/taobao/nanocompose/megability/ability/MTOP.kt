/*
 * Exposes the MTOP ability as Kotlin calls that pack their arguments into a string-keyed map and
 * forward it through AbilityHubBridge, under the ability name "MTOP" plus a method name. The three
 * request-style methods share one flow. Each seeds the map with api and v, runs the caller's
 * builder on a fresh parameters object, and copies that object's fields into the map. It then
 * issues an async call whose results are routed back to callbacks stored on that same object. The
 * two query methods instead make a sync call and wrap or read the returned data, and no state is
 * kept between calls.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.data
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.extension.convertable.getLongOrNull
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * The registered name "MTOP" is the same string passed as the ability name to every bridge call in
 * this object.
 */
@MegabilityName("MTOP")
object MTOP {
    /**
     * 请求MTOP数据
     * @param api api名称
     * @param v api版本
     * @param extParametersBuilder [optional]其它参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestData(api: String, v: String, extParametersBuilder: ((MTOPRequestDataExtParams) -> Unit)? = null) {
        // api and v are always sent; every other parameter can only come from the builder below.
        val params: MutableMap<String, Any?> = mutableMapOf(
            Pair("api", api),
            Pair("v", v)
        )
        // The builder runs once on a new instance; when no builder is passed, extParams stays
        // null, only api and v are sent, and every result callback below is skipped through the
        // safe calls.
        val extParams = extParametersBuilder?.let {
            // The builder mutates this instance in place, so the same object both supplies the
            // request fields and holds the callbacks used later.
            MTOPRequestDataExtParams().also {
                extParametersBuilder(it)
            }
        }
        // method and responseType are read without a null check, while unit and envHost are
        // converted only when set; envHost is flattened to a plain map through MTOPEnvHost.toMap
        // before being added.
        extParams?.let {
            params.addParameterIfPresent("data", it.data)
            params.addParameterIfPresent("method", it.method.rawValue)
            params.addParameterIfPresent("bizID", it.bizID)
            params.addParameterIfPresent("unit", it.unit?.rawValue)
            params.addParameterIfPresent("useWua", it.useWua)
            params.addParameterIfPresent("needLogin", it.needLogin)
            params.addParameterIfPresent("sessionOption", it.sessionOption)
            params.addParameterIfPresent("ttid", it.ttid)
            params.addParameterIfPresent("timeout", it.timeout)
            params.addParameterIfPresent("extHeaders", it.extHeaders)
            params.addParameterIfPresent("extQuerys", it.extQuerys)
            params.addParameterIfPresent("accountSite", it.accountSite)
            params.addParameterIfPresent("topic", it.topic)
            params.addParameterIfPresent("prefetchTimeout", it.prefetchTimeout)
            params.addParameterIfPresent("responseType", it.responseType.rawValue)
            params.addParameterIfPresent("mpHost", it.mpHost)
            params.addParameterIfPresent("envHost", it.envHost?.toMap())
            params.addParameterIfPresent("retryForbidden", it.retryForbidden)
            params.addParameterIfPresent("enableUpCompress", it.enableUpCompress)
            params.addParameterIfPresent("extParams", it.extParams)
        }
        // Named events are matched by string, and each event's raw data is wrapped in
        // MTOPReceiveDataResult before reaching the matching callback; any other event name falls
        // through the when and is ignored, while the error branch goes to onError.
        AbilityHubBridge.asyncCall("MTOP", "requestData", params) { result ->
            result.handle({ name, data ->
                when (name) {
                    "onReceiveData" -> extParams?.onReceiveData?.invoke(MTOPReceiveDataResult(data))
                    "onFailure" -> extParams?.onFailure?.invoke(MTOPReceiveDataResult(data))
                }
            }) { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }
    /**
     * MTOP数据预加载
     * @param api api名称
     * @param v api版本
     * @param extParametersBuilder [optional]其它参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun prefetchData(api: String, v: String, extParametersBuilder: ((MTOPPrefetchDataExtParams) -> Unit)? = null) {
        val params: MutableMap<String, Any?> = mutableMapOf(
            Pair("api", api),
            Pair("v", v)
        )
        // Built the same way as in requestData, but on MTOPPrefetchDataExtParams.
        val extParams = extParametersBuilder?.let {
            MTOPPrefetchDataExtParams().also {
                extParametersBuilder(it)
            }
        }
        // The field list here is identical to requestData, so a new request field must be copied
        // in all three request methods.
        extParams?.let {
            params.addParameterIfPresent("data", it.data)
            params.addParameterIfPresent("method", it.method.rawValue)
            params.addParameterIfPresent("bizID", it.bizID)
            params.addParameterIfPresent("unit", it.unit?.rawValue)
            params.addParameterIfPresent("useWua", it.useWua)
            params.addParameterIfPresent("needLogin", it.needLogin)
            params.addParameterIfPresent("sessionOption", it.sessionOption)
            params.addParameterIfPresent("ttid", it.ttid)
            params.addParameterIfPresent("timeout", it.timeout)
            params.addParameterIfPresent("extHeaders", it.extHeaders)
            params.addParameterIfPresent("extQuerys", it.extQuerys)
            params.addParameterIfPresent("accountSite", it.accountSite)
            params.addParameterIfPresent("topic", it.topic)
            params.addParameterIfPresent("prefetchTimeout", it.prefetchTimeout)
            params.addParameterIfPresent("responseType", it.responseType.rawValue)
            params.addParameterIfPresent("mpHost", it.mpHost)
            params.addParameterIfPresent("envHost", it.envHost?.toMap())
            params.addParameterIfPresent("retryForbidden", it.retryForbidden)
            params.addParameterIfPresent("enableUpCompress", it.enableUpCompress)
            params.addParameterIfPresent("extParams", it.extParams)
        }
        // Only the error path is handled here; no data event from the prefetch is passed on to the
        // caller.
        AbilityHubBridge.asyncCall("MTOP", "prefetchData", params) { result ->
            result.handle { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }
    /**
     * 请求MTOP流式数据
     * @param api api名称
     * @param v api版本
     * @param extParametersBuilder [optional]其它参数
     */
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun requestStream(api: String, v: String, extParametersBuilder: ((MTOPRequestStreamExtParams) -> Unit)? = null) {
        val params: MutableMap<String, Any?> = mutableMapOf(
            Pair("api", api),
            Pair("v", v)
        )
        // Built the same way as in requestData, but on MTOPRequestStreamExtParams, whose callbacks
        // include onFinish.
        val extParams = extParametersBuilder?.let {
            MTOPRequestStreamExtParams().also {
                extParametersBuilder(it)
            }
        }
        extParams?.let {
            params.addParameterIfPresent("data", it.data)
            params.addParameterIfPresent("method", it.method.rawValue)
            params.addParameterIfPresent("bizID", it.bizID)
            params.addParameterIfPresent("unit", it.unit?.rawValue)
            params.addParameterIfPresent("useWua", it.useWua)
            params.addParameterIfPresent("needLogin", it.needLogin)
            params.addParameterIfPresent("sessionOption", it.sessionOption)
            params.addParameterIfPresent("ttid", it.ttid)
            params.addParameterIfPresent("timeout", it.timeout)
            params.addParameterIfPresent("extHeaders", it.extHeaders)
            params.addParameterIfPresent("extQuerys", it.extQuerys)
            params.addParameterIfPresent("accountSite", it.accountSite)
            params.addParameterIfPresent("topic", it.topic)
            params.addParameterIfPresent("prefetchTimeout", it.prefetchTimeout)
            params.addParameterIfPresent("responseType", it.responseType.rawValue)
            params.addParameterIfPresent("mpHost", it.mpHost)
            params.addParameterIfPresent("envHost", it.envHost?.toMap())
            params.addParameterIfPresent("retryForbidden", it.retryForbidden)
            params.addParameterIfPresent("enableUpCompress", it.enableUpCompress)
            params.addParameterIfPresent("extParams", it.extParams)
        }
        // Unlike requestData, a stream may deliver several onReceiveData events and also reports
        // onFinish, and each of these is wrapped in MTOPReceiveDataResult just like the other
        // events.
        AbilityHubBridge.asyncCall("MTOP", "requestStream", params) { result ->
            result.handle({ name, data ->
                when (name) {
                    "onReceiveData" -> extParams?.onReceiveData?.invoke(MTOPReceiveDataResult(data))
                    "onFailure" -> extParams?.onFailure?.invoke(MTOPReceiveDataResult(data))
                    "onFinish" -> extParams?.onFinish?.invoke(MTOPReceiveDataResult(data))
                }
            }) { errorResult ->
                extParams?.onError?.invoke(errorResult)
            }
        }
    }
    /**
     * 查询MTOP站点是否可用
     * @param accountSite 站点名称
     * @return MTOPSupportRet
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.CUSTOM)
    fun isSupportAccountSite(accountSite: String): MTOPSupportRet? {
        // accountSite is the only parameter sent for this query.
        val params: MutableMap<String, Any?> = mutableMapOf(
            Pair("accountSite", accountSite)
        )
        // Returns null when the sync call yields no data; otherwise the returned data is wrapped
        // in MTOPSupportRet.
        return AbilityHubBridge.syncCall("MTOP", "isSupportAccountSite", params).data()?.let { MTOPSupportRet(it) }
    }
    /**
     * 获取服务器时间
     * @return Long
     */
    @DispatchMode(AnnotationDispatchMode.SYNC)
    @ReturnType(ReturnTypeMode.NORMAL)
    fun getServerTime(): Long? {
        // The server time query takes no arguments, so an empty map is sent.
        val params: MutableMap<String, Any?> = mutableMapOf()
        // The time is taken from the "result" entry of the returned data, and the method returns
        // null when the call gives no data.
        return AbilityHubBridge.syncCall("MTOP", "getServerTime", params).data()?.let { data ->
            data.getLongOrNull("result")
        }
    }
    
}
