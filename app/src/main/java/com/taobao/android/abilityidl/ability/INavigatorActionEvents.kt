/*
 * Callback contract that delivers a NavigatorActionResult through onResult; onError only passes
 * through to the IAbilityCallback default behaviour.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INavigatorActionEvents : IAbilityCallback {

    fun onResult(result: NavigatorActionResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
