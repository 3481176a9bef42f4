/*
 * Callback that reports a page close with no payload; errors use onError's inherited default.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerPageCloseEvents : IAbilityCallback {

    public fun onClose()

    /**
     * Pure delegation to the parent default.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
