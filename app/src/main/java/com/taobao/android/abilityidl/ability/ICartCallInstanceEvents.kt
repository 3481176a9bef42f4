/*
 * Callback for a call on a cart instance; success gives an untyped Map<String, Any>, so callers
 * must check and cast values.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface ICartCallInstanceEvents : IAbilityCallback {

    public fun onSuccess(result: Map<String, Any>)

    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
