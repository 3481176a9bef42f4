/*
 * Lists device performance tiers with string raw values, including an explicit unknown tier.
 */
package com.taobao.nanocompose.megability.ability

enum class PerformanceDeviceLevel(val rawValue: String) {

    low("low"),

    medium("medium"),

    high("high"),

    unknown("unknown");

    companion object {
        /**
         * The input "unknown" maps to the unknown constant, while unrecognized input returns null.
         */
        fun fromString(rawValue: String): PerformanceDeviceLevel? {
            return when(rawValue) {
                "low" -> low
                "medium" -> medium
                "high" -> high
                "unknown" -> unknown
                else -> null
            }
        }
    }
}
