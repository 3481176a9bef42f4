/*
 * Callback contract that delivers a FileInfoResult through onData; onError only passes through to
 * the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileInfoEvents : IAbilityCallback {

    fun onData(data: FileInfoResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
