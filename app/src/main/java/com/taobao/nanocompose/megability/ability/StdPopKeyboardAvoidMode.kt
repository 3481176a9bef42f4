/*
 * Defines three enum constants whose rawValue equals each constant's name, and parses a string
 * back to a constant.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

enum class StdPopKeyboardAvoidMode(val rawValue: String) {
    OFFSET("OFFSET"),
    RESIZE("RESIZE"),
    NONE("NONE");

    companion object {
        /**
         * Matching is exact and case-sensitive: "RESIZE" gives RESIZE, while "resize", "" or any
         * unlisted string gives null; a supported patch receives the Companion as receiver, and
         * its result replaces this mapping.
         */
        fun fromString(rawValue: String): StdPopKeyboardAvoidMode? {
            val change = `$ipChange`
            if (AndroidInstantRuntime.support(
                    change,
                    "108069"
                )
            ) return change!!.`ipc$dispatch`(
                "108069",
                arrayOf(StdPopKeyboardAvoidMode.Companion, rawValue)
            ) as StdPopKeyboardAvoidMode?
            return when (rawValue) {
                "OFFSET" -> OFFSET
                "RESIZE" -> RESIZE
                "NONE" -> NONE
                else -> null
            }
        }

        // Set by the instant-patch runtime, which finds it by name
        @Transient
        private var `$ipChange`: IpChange? = null
    }
}
