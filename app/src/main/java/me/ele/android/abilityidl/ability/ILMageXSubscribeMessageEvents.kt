/*
 * Ability callback with separate typed handlers, one for the subscribe result and one for message
 * results.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILMageXSubscribeMessageEvents : IAbilityCallback {
    fun onSubscribe(result: LMageXSubscribeMessageResult)

    fun onMessage(result: LMageXMessageResult)
}
