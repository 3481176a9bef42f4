/*
 * Listener for calculation results, which arrive in onResult as EdlpOnResultData; failures go
 * through onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IEdlpResultListenerEvents : IAbilityCallback {

    /**
     * 这里接收计算的结果
     */
    public fun onResult(result: EdlpOnResultData)

    /**
     * Delegates to the inherited handler.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
