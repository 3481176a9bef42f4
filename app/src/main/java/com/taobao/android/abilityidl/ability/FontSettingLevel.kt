/*
 * Defines the three font scale levels and parses them from their exact constant names. Any string
 * outside those names maps to null, and the caller decides what null means;
 * FontSettingAbilityWrapper treats it as a missing required parameter.
 */
package com.taobao.android.abilityidl.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

/**
 * @param STANDARD    枚举 0
 * @param LARGE    枚举 1
 * @param EXTRA_LARGE    枚举 2
 */
enum class FontSettingLevel{
    STANDARD,
    LARGE,
    EXTRA_LARGE;
    companion object {
        /** Internal IP Controller. */
        private var ipChange: IpChange? = null

        /**
         * 从字符串获取 [FontSettingLevel] 枚举值，如果找不到会返回null.
         *
         * @param value 字符串类型的枚举值
         */
        fun fromString(value: String?): FontSettingLevel? {
            // When the runtime supports this id, the lookup is answered entirely by ipChange
            // instead of the when below.
            if (AndroidInstantRuntime.support(ipChange, "111025")) {
                return ipChange!!.`ipc$dispatch`("111025", arrayOf<Any?>(this, value)) as com.taobao.android.abilityidl.ability.FontSettingLevel?
            } else {
                // Case-sensitive and exact: "EXTRA_LARGE" gives EXTRA_LARGE, while "Extra_Large",
                // "" or null all give null.
                return when (value) {
                    "STANDARD" -> STANDARD
                    "LARGE" -> LARGE
                    "EXTRA_LARGE" -> EXTRA_LARGE
                    else -> null
                }
            }
        }
    }
}
