/*
 * Lists the two repeat modes together with the exact strings used for them, and converts such a
 * string back into a mode.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

enum class CalendarServiceRepeatRuleMode(val rawValue: String) {
    daily("daily"),
    weekly("weekly");

    companion object {
        @JvmStatic
        @Transient
        private var ipChange: IpChange? = null

        /**
         * Matching is exact and case-sensitive: "weekly" gives weekly, while "Weekly" gives null.
         */
        fun fromString(rawValue: String): CalendarServiceRepeatRuleMode? {
            if (AndroidInstantRuntime.support(ipChange, "109522")) {
                // When the call is forwarded, the companion object, not an enum constant, is
                // passed as the receiver.
                return ipChange?.`ipc$dispatch`("109522", arrayOf(this, rawValue)) as CalendarServiceRepeatRuleMode?
            }
            return when (rawValue) {
                "daily" -> daily
                "weekly" -> weekly
                else -> null
            }
        }
    }
}
