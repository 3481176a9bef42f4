/*
 * Lists the resolutions 1080P, 720P and 480P. fromString matches only these exact strings, so a
 * lowercase "1080p" or any other text yields null.
 */
package com.taobao.nanocompose.megability.ability

enum class PhotoResolutionType(val rawValue: String) {
    _1080P("1080P"), _720P("720P"), _480P("480P");

    companion object {
        fun fromString(rawValue: String): PhotoResolutionType? {
            when (rawValue) {
                "1080P" -> return _1080P
                "720P" -> return _720P
                "480P" -> return _480P
                else -> {
                    return null
                }
            }
        }

    }

}
