/*
 * Callback contract whose onSuccess carries no data; onError only passes through to the
 * IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILocalizationSetLocaleEvents : IAbilityCallback {

    fun onSuccess()

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
