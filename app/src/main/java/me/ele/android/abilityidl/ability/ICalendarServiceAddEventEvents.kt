/*
 * Callback for addEvent; onResult signals success and carries no data.
 */
package me.ele.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface ICalendarServiceAddEventEvents : IAbilityCallback {


    /**
     * 注册日历事件成功
     */
    fun onResult()



}
