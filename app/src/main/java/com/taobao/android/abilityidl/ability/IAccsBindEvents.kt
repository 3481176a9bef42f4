/*
 * Callback contract for an Accs bind: one method reports the bind result, another receives
 * incoming data, and onError forwards to the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAccsBindEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onBind(result: AccsBindResult): Unit

    public fun onReceiveData(result: AccsReceivedResult): Unit
}
