/*
 * Lists the language codes used with the Localization ability. Each entry holds the exact string
 * exchanged over the bridge, and fromString looks an entry up from that string.
 */
package com.taobao.nanocompose.megability.ability

enum class LocalizationLanguage(val rawValue: String) {

    zh_CN("zh_CN"),

    en_US("en_US"),

    ru_RU("ru_RU"),

    th_TH("th_TH"),

    ms_MY("ms_MY");

    companion object {
        /**
         * The match is exact and case-sensitive, so "zh_cn" or "zh-CN" gives null.
         */
        fun fromString(rawValue: String): LocalizationLanguage? {
            return when (rawValue) {
                "zh_CN" -> zh_CN
                "en_US" -> en_US
                "ru_RU" -> ru_RU
                "th_TH" -> th_TH
                "ms_MY" -> ms_MY
                else -> null
            }
        }
    }
}
