/*
 * Callback contract whose onResult carries only a Boolean; implementers need not override onError,
 * which only passes through to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 设置当前页面的 UserInfo
 */
interface INavBarSetPageUserInfoEvents : IAbilityCallback {

    fun onResult(result: Boolean)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
