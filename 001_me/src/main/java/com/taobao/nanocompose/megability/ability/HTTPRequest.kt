/*
 * Sends an HTTP request through AbilityHubBridge as ability "HTTPRequest", method "send". An
 * optional builder fills an HTTPRequestSendExtParams object. Its settings are copied into the
 * argument map. Its callbacks then receive the results that the async callback dispatches by code.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.AnnotationDispatchMode
import com.taobao.nanocompose.megability.annotation.DispatchMode
import com.taobao.nanocompose.megability.annotation.MegabilityName
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode
import com.taobao.nanocompose.megability.bridge.AbilityHubBridge
import com.taobao.nanocompose.megability.extension.handle
import com.taobao.nanocompose.megability.utils.addParameterIfPresent

/**
 * 用例名称: HTTPRequest
 */
@MegabilityName("HTTPRequest")
object HTTPRequest {

    /**
     * 发送http请求
     * @param url 地址
     */
    @ReturnType(ReturnTypeMode.NORMAL)
    @DispatchMode(AnnotationDispatchMode.ASYNC)
    fun send(url: String,extParametersBuilder: ((HTTPRequestSendExtParams)-> Unit)? = null){
        // Stays null when no builder is passed, so every callback below is skipped. The closure
        // reads this variable after it has been set, since asyncCall starts only afterwards.
        var params : HTTPRequestSendExtParams? = null
        val ms = mutableMapOf<String, Any?>("url" to url)
        // The builder runs before any setting is read, so what it sets is what gets sent. Enum
        // settings go out as their rawValue strings, for example POST as "POST".
        extParametersBuilder?.let {
            params = HTTPRequestSendExtParams()
            it(params!!)
            ms.addParameterIfPresent("headers",params!!.headers)
            ms.addParameterIfPresent("method",params!!.method?.rawValue)
            ms.addParameterIfPresent("data",params!!.data)
            ms.addParameterIfPresent("timeout",params!!.timeout)
            ms.addParameterIfPresent("dataType",params!!.dataType?.rawValue)
        }
        AbilityHubBridge.asyncCall("HTTPRequest","send", ms) {
            // Codes other than onSuccess, onFail and onClose match no branch and are dropped. The
            // first two expect a non-null map to wrap in their result types.
            it.handle(handler = {
                code,map->
                when(code)
                {
                    "onSuccess" -> {
                        params?.onSuccess?.invoke(HTTPRequestResponseResult(map!!))
                    }
                    "onFail" -> {
                        params?.onFail?.invoke(HTTPRequestFailResult(map!!))
                    }
                    "onClose" -> {
                        params?.onClose?.invoke()
                    }
                }
            }, errorHandler =  {
                params?.onError?.invoke(it)
            })
        }
    }

}
