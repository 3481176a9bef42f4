/*
 * Callback contract whose onClick takes no arguments; implementers need not override onError,
 * which only passes through to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Nav右侧按钮的事件回调
 */
interface INavBarSetRightItemEvents : IAbilityCallback {

    fun onClick()

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
