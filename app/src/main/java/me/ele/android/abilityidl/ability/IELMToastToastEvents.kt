/*
 * Callback contract with success and failure methods, both passing a single string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMToastToastEvents: IAbilityCallback {
    fun onSuccess(result: String)
    fun onFailed(result: String)
}
