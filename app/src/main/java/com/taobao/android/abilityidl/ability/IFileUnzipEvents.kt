/*
 * Callback contract that delivers a FileUnzipResult through onData; onError only passes through to
 * the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileUnzipEvents : IAbilityCallback {

    fun onData(data: FileUnzipResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
