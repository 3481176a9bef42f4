/*
 * Describes a calendar repeat rule as three nullable properties and flattens them into a map with
 * toMap. Every getter and setter, and toMap itself, first checks ipChange with its own id and
 * forwards to ipc$dispatch when that is supported; otherwise they read or write the backing
 * fields.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class CalendarServiceRepeatRule {
    companion object {
        @JvmStatic
        @Transient
        private var ipChange: IpChange? = null
    }

    /**
     * 该参数是日历重复规则的模式: daily:每日 weekly:每周
     */
    var mode: CalendarServiceRepeatRuleMode? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108538")) {
                return ipChange?.`ipc$dispatch`("108538", arrayOf(this)) as CalendarServiceRepeatRuleMode?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108593")) {
                ipChange?.`ipc$dispatch`("108593", arrayOf(this, value))
                return
            }
            field = value
        }
    var daysOfTheWeek: MutableList<Int>? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108521")) {
                return ipChange?.`ipc$dispatch`("108521", arrayOf(this)) as MutableList<Int>?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108571")) {
                ipChange?.`ipc$dispatch`("108571", arrayOf(this, value))
                return
            }
            field = value
        }
    var end: Long? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "108534")) {
                return ipChange?.`ipc$dispatch`("108534", arrayOf(this)) as Long?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "108576")) {
                ipChange?.`ipc$dispatch`("108576", arrayOf(this, value))
                return
            }
            field = value
        }

    /**
     * Reads each property through its getter, so every value goes through the same forwarding
     * check. The map always holds all three keys, with null for any unset one; for example, mode
     * weekly, daysOfTheWeek [1, 3] and no end give mode "weekly", daysOfTheWeek [1, 3] and end
     * null.
     */
    fun toMap(): Map<String, Any?> {
        if (AndroidInstantRuntime.support(ipChange, "108602")) {
            // The forwarded result is cast to a non-null Map, so a null result throws here.
            return ipChange?.`ipc$dispatch`("108602", arrayOf(this)) as Map<String, Any?>
        }
        // The list is put into the map as it is, so later changes to that list object also show in
        // the returned map.
        return mapOf(
            "mode" to mode?.rawValue,
            "daysOfTheWeek" to daysOfTheWeek,
            "end" to end,
        )
    }
}
