/*
 * Listener for broadcasts: onAdd reports that a listener was added, and onEvent delivers event
 * results.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IBroadcastEvents : IAbilityCallback {

    /**
     * 只要添加了监听器就会回调（H5）
     */
    public fun onAdd(result: BroadcastAddListenerEventResult)

    /**
     * 监听器
     */
    public fun onEvent(result: BroadcastEventResult)

    /**
     * Only calls the IAbilityCallback default, so it behaves as if inherited.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
