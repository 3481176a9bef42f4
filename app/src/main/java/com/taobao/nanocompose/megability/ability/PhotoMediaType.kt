/*
 * Names the media kinds photo, video and all, each with its raw string. fromString needs an exact,
 * case-sensitive match and returns null for any other text.
 */
package com.taobao.nanocompose.megability.ability

enum class PhotoMediaType(val rawValue: String) {
    photo("photo"), video("video"), all("all");

    companion object {
        fun fromString(rawValue: String): PhotoMediaType? {
            when (rawValue) {
                "photo" -> return photo
                "video" -> return video
                "all" -> return all
                else -> {
                    return null
                }
            }
        }

    }

}
