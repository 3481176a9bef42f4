/*
 * Accuracy modes, each carrying the string used on the bridge. fromString maps that exact string
 * back to a mode and returns null for any other value.
 */
package com.taobao.nanocompose.megability.ability

enum class LocationAccuracy(val rawValue: String) {

    HIGH_MODE("HIGH_MODE"),

    LOW_MODE("LOW_MODE");

    companion object {
        fun fromString(rawValue: String): LocationAccuracy? {
            return when (rawValue) {
                "HIGH_MODE" -> HIGH_MODE
                "LOW_MODE" -> LOW_MODE
                else -> null
            }
        }
    }
}
