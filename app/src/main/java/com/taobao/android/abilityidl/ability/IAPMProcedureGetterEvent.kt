/*
 * Callback contract delivering one APM procedure result through onResult, with onError forwarding
 * to the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAPMProcedureGetterEvent : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onResult(procedureResult: APMProcedureResult): Unit
}
