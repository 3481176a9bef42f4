/*
 * Callback that receives one CalendarServiceCheckEventExistResult through onResult, extending
 * IAbilityCallback.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ICalendarServiceCheckEventExistEvents : IAbilityCallback {

    fun onResult(result: CalendarServiceCheckEventExistResult)

}
