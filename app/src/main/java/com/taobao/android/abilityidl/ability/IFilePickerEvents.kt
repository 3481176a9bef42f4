/*
 * Callback contract with two paths: onSuccess carries a FilePickerResult and onCancel carries
 * nothing; onError passes through to the IAbilityCallback default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IFilePickerEvents : IAbilityCallback {

    fun onSuccess(data: FilePickerResult)

    fun onCancel()

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }

}
