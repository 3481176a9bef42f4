/*
 * Callback extending IAbilityCallback whose onResult passes no data back to the caller.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ICalendarServiceRemoveEventEvents : IAbilityCallback {

    fun onResult()

}
