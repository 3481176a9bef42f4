/*
 * Callback contract that delivers a FileReadAsStringResult through onData; onError only passes
 * through to the IAbilityCallback default behaviour.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileReadAsStringEvents : IAbilityCallback {

    fun onData(data: FileReadAsStringResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
