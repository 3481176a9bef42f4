/*
 * Callback contract where onComplete carries no data and onFailed receives a string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMTabPlayLottieAnimationEvents: IAbilityCallback {
    fun onComplete()
    fun onFailed(result: String)
}
