/*
 * Callback contract that delivers a FileDirInfoResult through onData; onError only passes through
 * to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileDirInfoEvents : IAbilityCallback {

    fun onData(data: FileDirInfoResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
