/*
 * Lists the two screen fold states, each with the raw string that identifies it, and converts
 * strings back into these values.
 */
package com.taobao.nanocompose.megability.ability

/**
 * 屏幕折叠状态类型
 */
enum class DeviceScreenType (val rawValue: String) {
    /**
     * 未折叠
     */
      NORMAL("NORMAL"),
    /**
     * 折叠状态
     */
    FOLD("FOLD");

    companion object {
        /**
         * Matching is exact and case-sensitive: "FOLD" gives FOLD, but "fold" or an empty string
         * gives null.
         */
        fun fromString(rawValue: String): DeviceScreenType? {
            return when (rawValue) {
                  "NORMAL" -> NORMAL
            "FOLD" -> FOLD
            else -> null
            }
        }
    }
}
