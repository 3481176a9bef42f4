/*
 * IAbilityCallback extension whose single onResult method delivers a
 * SystemNotificationStatusResult.
 */
package com.taobao.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ISystemNotificationEvents : IAbilityCallback {

    /**
     * onResult
     */
    fun onResult(result: SystemNotificationStatusResult)

}
