package com.taobao.nanocompose.megability.ability

enum class PerformanceLevel(val rawValue: String) {

    nominal("nominal"),

    fair("fair"),

    serious("serious"),

    critical("critical");

    companion object {
        /**
         * Exact, case-sensitive match on rawValue; any other string, including empty, yields null.
         */
        fun fromString(rawValue: String): PerformanceLevel? {
            return when(rawValue) {
                "nominal" -> nominal
                "fair" -> fair
                "serious" -> serious
                "critical" -> critical
                else -> null
            }
        }
    }
}
