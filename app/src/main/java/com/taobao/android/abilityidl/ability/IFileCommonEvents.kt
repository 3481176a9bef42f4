/*
 * Callback contract that delivers a FileCommonResult through onData; onError only passes through
 * to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileCommonEvents : IAbilityCallback {

    fun onData(data: FileCommonResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
