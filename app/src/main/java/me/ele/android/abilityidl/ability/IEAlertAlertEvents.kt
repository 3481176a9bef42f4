/*
 * Alert event callbacks: confirm and cancel each carry EAlertConfirmInfo, and onError defaults to
 * the IAbilityCallback handling.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEAlertAlertEvents : IAbilityCallback {
    fun onConfirm(result: EAlertConfirmInfo)

    fun onCancel(result: EAlertConfirmInfo)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
