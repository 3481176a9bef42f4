/*
 * Declares the three calendar operations an implementation must supply.
 * CalendarServiceAbilityWrapper builds each params object from the raw map, calls the matching
 * method here, and passes the callback outcome on as a finish or error result.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.AbsAbilityLifecycle

abstract class AbsCalendarServiceAbility : AbsAbilityLifecycle() {


    /**
     * 注册日历事件
     */
    abstract fun addEvent(abilityContext: IAbilityContext, params: CalendarServiceAddEventParams, callback: ICalendarServiceAddEventEvents)


    /**
     * 移除日历事件
     */
    abstract fun removeEvent(abilityContext: IAbilityContext, params: CalendarServiceRemoveEventParams, callback: ICalendarServiceRemoveEventEvents)


    /**
     * 检查数据是否存在
     */
    abstract fun checkEventExist(abilityContext: IAbilityContext, params: CalendarServiceCheckEventExistParams, callback: ICalendarServiceCheckEventExistEvents)

}
