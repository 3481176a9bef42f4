/*
 * Callback contract with one onResult method that delivers an ELMRewardedAdResult object.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMRewardedAdResultEvents: IAbilityCallback {
    fun onResult(result: ELMRewardedAdResult)
}
