/*
 * Callback contract declaring only onSuccess with an ELMWVThirdPayAPIPluginELMWVThirdPayResult,
 * and no failure method.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMWVThirdPayAPIPluginELMWVThirdPayEvents: IAbilityCallback {
    fun onSuccess(result: ELMWVThirdPayAPIPluginELMWVThirdPayResult)
}
