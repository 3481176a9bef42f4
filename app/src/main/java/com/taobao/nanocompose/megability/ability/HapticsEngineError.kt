/*
 * Maps raw error code strings to HapticsEngineError. fromString returns null for any string other
 * than "404".
 */
package com.taobao.nanocompose.megability.ability

enum class HapticsEngineError(val rawValue: String) {
    _404("404");

    companion object {
        fun fromString(rawValue: String): HapticsEngineError? {
            return when (rawValue) {
                "404" -> _404
                else -> null
            }
        }
    }
}
