/*
 * Callback contract reporting an APM outcome as a bare success flag, with onError forwarding to
 * the inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IAPMResultEvents : IAbilityCallback {
    override fun onError(result: ErrorResult): Unit {
        return super.onError(result)
    }

    public fun onResult(success: Boolean): Unit
}
