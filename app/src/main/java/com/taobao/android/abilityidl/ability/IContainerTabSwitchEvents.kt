/*
 * Callback for tab switches that passes the same ContainerTabSwitchDetail type as the tab bar
 * click callback.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerTabSwitchEvents : IAbilityCallback {

    public fun onSwitch(result: ContainerTabSwitchDetail)

    /**
     * Forwards to the IAbilityCallback default.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
