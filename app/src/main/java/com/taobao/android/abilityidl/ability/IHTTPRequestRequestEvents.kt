/*
 * Callback contract with three outcomes: onSuccess carries an HTTPRequestResponseResult, onFail
 * carries an HTTPRequestFailResult and onClose carries nothing; onError is inherited unchanged.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * HTTP请求接口回调
 */
interface IHTTPRequestRequestEvents : IAbilityCallback {

    fun onSuccess(result: HTTPRequestResponseResult)

    fun onFail(result: HTTPRequestFailResult)

    fun onClose()

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
