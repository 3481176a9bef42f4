/*
 * Callback that returns a ContainerPosition through onResult, or an ErrorResult through onError
 * when the request fails.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerPositionEvents : IAbilityCallback {

    public fun onResult(result: ContainerPosition)

    /**
     * Optional to override, since it only calls super.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
