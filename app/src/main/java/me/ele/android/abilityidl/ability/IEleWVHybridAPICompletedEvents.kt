/*
 * Callback contract with success and failure methods, each receiving a plain string.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IEleWVHybridAPICompletedEvents: IAbilityCallback {
    fun onSuccess(result: String)
    fun onFailed(result: String)
}
