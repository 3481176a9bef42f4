/*
 * Contract for rewarded ads. init answers through a typed result callback, while show and preload
 * take a raw map of nullable values and a generic IAbilityCallback, so parsing those maps is left
 * to implementations.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

abstract class AbsELMRewardedAdAbility : AbsAbilityLifecycle() {

    abstract fun init(context: IAbilityContext, callback: IELMRewardedAdResultEvents)

    abstract fun show(context: IAbilityContext, params: Map<String, Any?>, callback: IAbilityCallback)

    abstract fun preload(context: IAbilityContext, params: Map<String, Any?>, callback: IAbilityCallback)
}
