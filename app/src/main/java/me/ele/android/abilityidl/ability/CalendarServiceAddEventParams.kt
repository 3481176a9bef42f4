/*
 * Holds the arguments for adding a calendar event, filled from the raw request map by the
 * secondary constructor. Five fields are required and make the constructor throw when missing.
 * alarmOffset falls back to 0, and repeatRule is parsed only when its key is present.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class CalendarServiceAddEventParams() {

    /**
     * 事件标题
     */
    @JvmField
    var title: String = ""

    /**
     * 事件内容
     */
    @JvmField
    var content: String = ""

    /**
     * 到达时Native跳转的路由
     */
    @JvmField
    var url: String = ""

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

    /**
     * 提醒时间（提前分钟，时间到了为0）
     */
    @JvmField
    var alarmOffset: Int = 0

    /**
     * 重复规则
     */
    @JvmField
    var repeatRule: CalendarServiceRepeatRule? = null



    
    /**
     * Fails fast on the first missing required key, checked in the order title, content, url,
     * start, end; the wrapper turns the thrown message into paramsInvalid.
     */
    constructor(data: Map<String, *>?) : this() {
        val _title = MegaUtils.getStringValueOrDefault(data, "title", null)
        title = _title ?: throw RuntimeException("title 参数必传！")
        val _content = MegaUtils.getStringValueOrDefault(data, "content", null)
        content = _content ?: throw RuntimeException("content 参数必传！")
        val _url = MegaUtils.getStringValueOrDefault(data, "url", null)
        url = _url ?: throw RuntimeException("url 参数必传！")
        val _start = MegaUtils.getIntValueOrDefault(data, "start", null)
        start = _start ?: throw RuntimeException("start 参数必传！")
        val _end = MegaUtils.getIntValueOrDefault(data, "end", null)
        end = _end ?: throw RuntimeException("end 参数必传！")
        // alarmOffset is optional: an absent key gives 0 instead of failing.
        val _alarmOffset = MegaUtils.getIntValueOrDefault(data, "alarmOffset", 0)
        alarmOffset = _alarmOffset ?: 0
        // A present repeatRule key always builds a rule, and that rule's constructor throws when
        // mode is missing or is neither daily nor weekly.
        repeatRule = if(data?.containsKey("repeatRule") == true){
           val _repeatRule = MegaUtils.getMapValueOrDefault(data, "repeatRule")
           CalendarServiceRepeatRule(_repeatRule)
        } else null
                        
    }

    
}
