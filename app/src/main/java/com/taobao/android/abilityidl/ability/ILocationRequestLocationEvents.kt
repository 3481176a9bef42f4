/*
 * Callback contract that delivers a LocationData through onSuccess; implementers need not override
 * onError, which only passes through to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 定位请求结果回调
 */
interface ILocationRequestLocationEvents : IAbilityCallback {

    fun onSuccess(data: LocationData)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
