/*
 * Ability callback with separate typed handlers, one for the add result and one for notification
 * results.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ILMageXAddNotificationEvents : IAbilityCallback {
    fun onAdd(result: LMageXAddNotificationResult)

    fun onNotification(result: LMageXNotificationResult)
}
