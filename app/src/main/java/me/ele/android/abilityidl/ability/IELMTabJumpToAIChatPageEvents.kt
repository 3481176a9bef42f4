/*
 * Callback contract: onSuccess takes no arguments, and onFailed receives a single string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMTabJumpToAIChatPageEvents: IAbilityCallback {
    fun onSuccess()
    fun onFailed(result: String)
}
