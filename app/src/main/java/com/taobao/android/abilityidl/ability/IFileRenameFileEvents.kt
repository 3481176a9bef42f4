/*
 * Callback contract that delivers a FileRenameFileResult through onData; onError only passes
 * through to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFileRenameFileEvents : IAbilityCallback {

    fun onData(data: FileRenameFileResult)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
