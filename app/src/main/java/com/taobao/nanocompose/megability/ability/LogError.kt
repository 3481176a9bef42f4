/*
 * fromString maps "1001" to _1001 and returns null for every other string.
 */
package com.taobao.nanocompose.megability.ability

enum class LogError(val rawValue: String) {
    _1001("1001");

    companion object {
        fun fromString(rawValue: String): LogError? = when (rawValue) {
            "1001" -> _1001
            else -> null
        }
    }
}
