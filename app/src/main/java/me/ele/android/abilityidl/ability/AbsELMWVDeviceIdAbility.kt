/*
 * Declares one abstract operation, getDeviceIds, which takes no parameters and hands its outcome
 * back only through the supplied callback.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsELMWVDeviceIdAbility : AbsAbilityLifecycle() {
    /**
     * @param callback 用于回传JS调用的结果
     */
    abstract fun getDeviceIds(context: IAbilityContext, callback: IELMWVDeviceIdGetDeviceIdsEvent): Unit
}
