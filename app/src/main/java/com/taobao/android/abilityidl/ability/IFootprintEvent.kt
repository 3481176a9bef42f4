/*
 * Callback contract that delivers a FootprintResult through onResult; onError only passes through
 * to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFootprintEvent : IAbilityCallback {

    fun onResult(result: FootprintResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
