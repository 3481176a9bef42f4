/*
 * Lists the performance categories, each carrying its string raw value.
 */
package com.taobao.nanocompose.megability.ability

enum class PerformanceCategory(val rawValue: String) {

    energy("energy"),

    cpu("cpu"),

    memory("memory");

    companion object {
        /**
         * Only an exact, case-sensitive match succeeds; any other input returns null.
         */
        fun fromString(rawValue: String): PerformanceCategory? {
            return when(rawValue) {
                "energy" -> energy
                "cpu" -> cpu
                "memory" -> memory
                else -> null
            }
        }
    }
}
