/*
 * Callback fired on a swiper switch with a ContainerSwiperSwitchDetail; errors arrive through
 * onError.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.android.abilityidl.callback.IAbilityCallback

public interface IContainerSwiperSwitchEvents : IAbilityCallback {

    public fun onSwitch(result: ContainerSwiperSwitchDetail)

    /**
     * Forwards to the inherited default behaviour.
     */
    public override fun onError(result: ErrorResult) {
        super.onError(result)
    }
}
