/*
 * Callback contract that delivers a GlobalMenuMenuClickResult through onResult; onError only
 * passes through to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IGlobalMenuEvents : IAbilityCallback {

    fun onResult(result: GlobalMenuMenuClickResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
