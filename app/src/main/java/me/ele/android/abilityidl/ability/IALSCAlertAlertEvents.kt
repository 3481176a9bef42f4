/*
 * Declares the events an alert can report: cancel and confirm each deliver an
 * ALSCAlertConfirmInfo, and onError just delegates to the parent interface's default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IALSCAlertAlertEvents : IAbilityCallback {
    
    fun onCancel(result: ALSCAlertConfirmInfo)
    
    fun onConfirm(result: ALSCAlertConfirmInfo)

    override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
