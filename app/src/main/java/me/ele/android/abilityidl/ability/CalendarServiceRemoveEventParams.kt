/*
 * Holds the title, start and end that identify a calendar event to remove, filled from the raw
 * request map. The secondary constructor throws a RuntimeException naming the first missing key,
 * checked in the order title, start, end, and the wrapper reports that as paramsInvalid.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class CalendarServiceRemoveEventParams() {

    /**
     * 事件标题
     */
    @JvmField
    var title: String = ""

    /**
     * 事件开始时间
     */
    @JvmField
    var start: Int = 0

    /**
     * 事件结束时间
     */
    @JvmField
    var end: Int = 0



    
    constructor(data: Map<String, *>?) : this() {
        val _title = MegaUtils.getStringValueOrDefault(data, "title", null)
        title = _title ?: throw RuntimeException("title 参数必传！")
        val _start = MegaUtils.getIntValueOrDefault(data, "start", null)
        start = _start ?: throw RuntimeException("start 参数必传！")
        val _end = MegaUtils.getIntValueOrDefault(data, "end", null)
        end = _end ?: throw RuntimeException("end 参数必传！")
                        
    }

    
}
