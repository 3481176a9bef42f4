/*
 * Lists the navigator error codes, each with its raw string form.
 */
package com.taobao.nanocompose.megability.ability

enum class NavigatorError(val rawValue: String) {
    URL_INVALID("URL_INVALID"),
    CLOSE_ERROR("CLOSE_ERROR");

    companion object {
        /**
         * Matching is exact and case-sensitive, and any other string, including an empty one,
         * gives null.
         */
        fun fromString(rawValue: String): NavigatorError? {
            return if (rawValue == URL_INVALID.rawValue)URL_INVALID
            else if (rawValue == CLOSE_ERROR.rawValue) CLOSE_ERROR
            else null
        }
    }
}
