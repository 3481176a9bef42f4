/*
 * Holds the optional inputs and callbacks for CalendarService.addEvent. The caller's builder
 * lambda fills them in before the request is sent.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

/**
 * end and repeatRule are nullable but alarmOffset is not. So whenever a builder runs, addEvent
 * receives an alarm offset, which is 0 by default.
 */
@MegabilityExtParams
class CalendarServiceAddEventExtParams {

    /**
     * 日历事件的结束时间。
     */
    var end: Long? = null

    /**
     * 日历事件的提醒时间。
     */
    var alarmOffset: Int = 0

    /**
     * 日历事件的重复规则。
     */
    var repeatRule: CalendarServiceRepeatRule? = null

    /**
     * 成功回调。
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onResult: (() -> Unit)? = null

    /**
     * 失败回调。
     */
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((error: ErrorResult) -> Unit)? = null
}
