/*
 * Describes how an added event repeats, built from the repeatRule sub-map. mode is required and
 * must be daily or weekly. daysOfTheWeek and end are optional and stay null when absent.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class CalendarServiceRepeatRule() {

    /**
     * 重复模式,可选值"daily"-每天 "weekly"-每周
     */
    @JvmField
    var mode: String = ""

    /**
     * 需求重复的天数
     */
    @JvmField
    var daysOfTheWeek: List<Int>? = null

    /**
     * 事件截止时间
     */
    @JvmField
    var end: Int? = null



    
    constructor(data: Map<String, *>?) : this() {
        val _mode = CalendarServiceRepeatRuleMode.cast2Enum(MegaUtils.getStringValueOrDefault(data, "mode", null))
        // cast2Enum returns null for any unrecognised mode string, so a wrong value fails here the
        // same way as a missing one.
        mode = _mode ?: throw RuntimeException("mode 参数必传！")
        val _daysOfTheWeek = MegaUtils.getListValueOrDefault(data, "daysOfTheWeek")
        // Each element goes through toString().toInt(), so 3 and "3" both give 3. A value such as
        // 3.0 fails, and the whole constructor throws with the parse message appended.
        daysOfTheWeek = _daysOfTheWeek?.map { try { it.toString().toInt() } catch (e: Exception) {
            throw RuntimeException("daysOfTheWeek 参数类型错误，必须是 List<Int> 类型！${e.message}")
        } }
        val _end = MegaUtils.getIntValueOrDefault(data, "end", null)
        end = _end
                        
    }

    
}
