/*
 * Declares one parameterless operation, requestTrafficSrc, whose result arrives through the
 * supplied ILTrackerTrafficSrcCallbackParams callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsLTrackerAbility : AbsAbilityLifecycle() {
    /**
     * 请求流量来源信息
     */
    abstract fun requestTrafficSrc(context: IAbilityContext, callback: ILTrackerTrafficSrcCallbackParams): Unit
}
