/*
 * Ability callback whose success result is an untyped map, while its failure result is a typed
 * object.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IWVCashierPluginEvents : IAbilityCallback {
    fun onSuccess(result: Map<String, Any>)

    fun onFailure(result: WVCashierPluginFailedResult)
}
