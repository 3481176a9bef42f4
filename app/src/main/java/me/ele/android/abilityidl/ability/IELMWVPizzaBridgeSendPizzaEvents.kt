/*
 * Both onSuccess and onFailure deliver ELMWVPizzaBridgeSendPizzaResult, so the method that is
 * invoked marks the outcome.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMWVPizzaBridgeSendPizzaEvents: IAbilityCallback {
    fun onSuccess(result: ELMWVPizzaBridgeSendPizzaResult)
    fun onFailure(result: ELMWVPizzaBridgeSendPizzaResult)
}
