/*
 * Maps source type strings to two enum constants, and rawValue gives the string form back.
 */
package com.taobao.nanocompose.megability.ability

enum class ContentCommissionSourceType(val rawValue: String) {
    SOURCE_INNER("SOURCE_INNER"),
    SOURCE_OUTER("SOURCE_OUTER");

    companion object {
        /**
         * Unmatched or differently cased input returns null.
         */
        fun fromString(rawValue: String): ContentCommissionSourceType? {
            return when (rawValue) {
                "SOURCE_INNER" -> SOURCE_INNER
                "SOURCE_OUTER" -> SOURCE_OUTER
                else -> null
            }
        }
    }
}
