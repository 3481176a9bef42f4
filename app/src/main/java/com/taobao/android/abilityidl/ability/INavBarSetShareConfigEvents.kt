/*
 * Callback contract whose onResult carries only a Boolean; onError only passes through to the
 * IAbilityCallback default behaviour.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * 设置分享菜单的结果回调
 */
interface INavBarSetShareConfigEvents : IAbilityCallback {

    fun onResult(result: Boolean)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
