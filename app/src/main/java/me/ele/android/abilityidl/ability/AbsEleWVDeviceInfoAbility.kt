/*
 * Declares six parameterless device queries that all share IEleWVDeviceInfoCallbackEvents. Every
 * result returns asynchronously through that one callback type, and no method returns a value
 * directly.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsEleWVDeviceInfoAbility : AbsAbilityLifecycle() {
    abstract fun networkType(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit

    abstract fun getDevice(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit

    abstract fun getOsVersion(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit

    /**
     * client_from
     */
    abstract fun getFrom(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit

    /**
     * Shares its name with getCuid in AbsEleWVHybridAPIAbility, but the two use different callback
     * types.
     */
    abstract fun getCuid(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit

    abstract fun getAppVersion(context: IAbilityContext, callback: IEleWVDeviceInfoCallbackEvents): Unit
}
