/*
 * Callback contract for an alert: the cancel, confirm and other outcomes each deliver the same
 * AlertConfirmInfo type, and onError forwards to the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAlertEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onCancel(info: AlertConfirmInfo): Unit

    public fun onConfirm(info: AlertConfirmInfo): Unit

    public fun onOther(info: AlertConfirmInfo): Unit
}
