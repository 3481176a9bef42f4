/*
 * Lists the calendar service error codes as enum constants, and each constant carries its code as
 * a string.
 */
package com.taobao.nanocompose.megability.ability

enum class CalendarServiceError(val rawValue: String) {
    _1001("1001"),

    _1002("1002"),

    _1003("1003"),

    _1004("1004"),

    _1005("1005"),

    _1006("1006"),

    _1007("1007"),

    _1008("1008");

    companion object {

        /**
         * Finds a constant by exact string match. Any string outside the eight listed codes
         * returns null instead of throwing.
         */
        fun fromString(rawValue: String): CalendarServiceError? = when (rawValue) {
            "1001" -> _1001
            "1002" -> _1002
            "1003" -> _1003
            "1004" -> _1004
            "1005" -> _1005
            "1006" -> _1006
            "1007" -> _1007
            "1008" -> _1008
            else -> null
        }
    }
}
