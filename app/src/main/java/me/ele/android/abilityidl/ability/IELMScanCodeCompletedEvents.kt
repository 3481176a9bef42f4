/*
 * IAbilityCallback contract with separate success and failure methods, both passing a string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IELMScanCodeCompletedEvents: IAbilityCallback {
    fun onSuccess(result: String)
    fun onFailed(result: String)
}
