/*
 * Callback contract whose onClick takes no arguments; implementers need not override onError,
 * which only passes through to IAbilityCallback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 菜单项点击拦截事件回调
 */
interface INavBarMenuClickInterceptEvents : IAbilityCallback {

    fun onClick()

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
