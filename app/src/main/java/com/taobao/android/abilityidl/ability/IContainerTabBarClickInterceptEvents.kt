/*
 * Callback for clicks on tab bar items, each passing a ContainerTabSwitchDetail; failures go to
 * onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerTabBarClickInterceptEvents : IAbilityCallback {

    public fun onClick(result: ContainerTabSwitchDetail)

    /**
     * Delegates to the parent default only.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
