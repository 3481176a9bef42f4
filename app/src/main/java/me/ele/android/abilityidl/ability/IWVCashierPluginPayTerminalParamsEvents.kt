/*
 * Ability callback that declares only a success handler, which receives a typed
 * WVCashierPluginPayTerminalParamsResult.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IWVCashierPluginPayTerminalParamsEvents : IAbilityCallback {
    fun onSuccess(result: WVCashierPluginPayTerminalParamsResult)
}
