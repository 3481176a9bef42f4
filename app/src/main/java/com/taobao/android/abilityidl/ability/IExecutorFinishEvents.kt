/*
 * Callback for a batch execution; onFinish receives an ExecutorBatchExecuteResult, and failures go
 * to onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IExecutorFinishEvents : IAbilityCallback {

    /**
     * 执行完成回调
     */
    public fun onFinish(result: ExecutorBatchExecuteResult)

    /**
     * Forwards to the inherited default.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
