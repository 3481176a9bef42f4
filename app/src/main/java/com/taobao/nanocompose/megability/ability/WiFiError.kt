/*
 * Lists WiFi failure codes as enum values whose rawValue equals the constant's name.
 */
package com.taobao.nanocompose.megability.ability

enum class WiFiError(val rawValue: String) {
    NO_PERMISSION("NO_PERMISSION"),
    NOT_WIFI_CONNECTION("NOT_WIFI_CONNECTION"),
    TIME_OUT("TIME_OUT"),
    GPS_DISABLED("GPS_DISABLED"),
    INTERNAL_ERROR("INTERNAL_ERROR");
    companion object {
        /**
         * Maps a raw code string back to its enum value. Matching is exact and case-sensitive, so
         * an unknown or differently cased string returns null.
         */
        fun fromString(rawValue: String): WiFiError? {
            return when (rawValue) {
                "NO_PERMISSION" -> NO_PERMISSION
                "NOT_WIFI_CONNECTION" -> NOT_WIFI_CONNECTION
                "TIME_OUT" -> TIME_OUT
                "GPS_DISABLED" -> GPS_DISABLED
                "INTERNAL_ERROR" -> INTERNAL_ERROR
                else -> null
            }
        }
    }
}
