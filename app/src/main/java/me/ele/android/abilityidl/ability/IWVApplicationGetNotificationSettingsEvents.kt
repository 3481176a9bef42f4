/*
 * Ability callback that declares only a success handler, which takes a typed
 * WVApplicationGetNotificationSettingsResult.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface IWVApplicationGetNotificationSettingsEvents : IAbilityCallback {
    fun onSuccess(result: WVApplicationGetNotificationSettingsResult)
}
