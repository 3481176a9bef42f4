/*
 * Holds the optional settings for one MTOP data request: the payload, extra headers, params and
 * query strings, environment and host choices, login, retry, WUA and session flags, timeouts,
 * method and response format. It also carries three callbacks. onReceiveData and onFailure receive
 * an MTOPReceiveDataResult, while onError receives an ErrorResult.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * Every field is mutable. Nullable fields stay null unless a caller sets them. The rest have
 * defaults: GET, a timeout of 30000 (30 seconds, per its comment), a prefetchTimeout of 5000.0
 * held as a Double, AUTO_LOGIN_ONLY sessions and ORIGINAL_JSON responses. needLogin,
 * retryForbidden and useWua all start false.
 */
@MegabilityExtParams
class MTOPRequestDataExtParams {
    /** mtop站点 */
    var accountSite: String? = null

    /** 子业务ID */
    var bizID: String? = null

    /** 请求数据参数，对应mtop的data */
    var data: Map<String, Any?>? = null

    /** 是否开启Up压缩 */
    var enableUpCompress: Boolean? = null

    /** 请求指定的环境 */
    var envHost : MTOPEnvHost? = null

    /** 请求接口的扩展Header */
    var extHeaders: Map<String, Any?>? = null

    /** 请求接口的扩展参数 */
    var extParams : Map<String, Any?>? = null

    /** 请求接口的扩展QueryString */
    var extQuerys : Map<String, Any?>? = null

    /** 请求指定的mp-host */
    var mpHost : String? = null

    /** 必须登录 默认false */
    var needLogin = false

    /** 错误回调 失败以及出现异常情况会被回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null

    /** 失败回调 失败以及出现异常情况会被回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onFailure: ((MTOPReceiveDataResult) -> Unit)? = null

    /** 成功回调 请求成功后会被回调 */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onReceiveData: ((MTOPReceiveDataResult) -> Unit)? = null

    /** 禁止本次重试 默认false */
    var retryForbidden = false

    /** 指定端上消息推送的监听Topic */
    var topic: String? = null

    /** 客户端的渠道号 */
    var ttid: String? = null

    /** 接口所属单元 */
    var unit: MTOPUnit? = null

    /** 是否使用WUA 默认false */
    var useWua = false

    /** 请求方法 默认GET */
    var method: MTOPRequestMethod = MTOPRequestMethod.GET

    /** 请求session设置，主要是登录失败的逻辑处理，默认AUTO_LOGIN_ONLY */
    var sessionOption = "AUTO_LOGIN_ONLY"

    /** 请求超时时间 默认30S */
    var timeout : Int = 30000

    /** 可预约超时时间 默认5000 */
    var prefetchTimeout : Double = 5000.0

    /** 回调返回数据类型，默认原始字符串 */
    var responseType: MTOPResponseType = MTOPResponseType.ORIGINAL_JSON
}
