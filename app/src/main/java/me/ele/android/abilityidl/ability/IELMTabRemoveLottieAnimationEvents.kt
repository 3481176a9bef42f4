/*
 * Callback contract pairing an argument-free onSuccess with an onFailed that takes a string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMTabRemoveLottieAnimationEvents: IAbilityCallback {
    fun onSuccess()
    fun onFailed(result: String)
}
