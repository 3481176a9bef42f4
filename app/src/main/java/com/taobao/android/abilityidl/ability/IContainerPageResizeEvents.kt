/*
 * Callback that reports a page resize with the new ContainerWindowSize; failures are delivered to
 * onError instead.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerPageResizeEvents : IAbilityCallback {

    public fun onResize(result: ContainerWindowSize)

    /**
     * Calls only the IAbilityCallback default.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
