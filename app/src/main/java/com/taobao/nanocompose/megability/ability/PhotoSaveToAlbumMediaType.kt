/*
 * Lists the two media kinds, whose rawValue strings match their entry names, and maps those
 * strings back to entries.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

enum class PhotoSaveToAlbumMediaType(val rawValue: String) {
    IMAGE("IMAGE"),
    VIDEO("VIDEO");

    companion object {
        @Transient
        private var ipChange: IpChange? = null

        /**
         * This is an exact, case-sensitive match: "VIDEO" gives VIDEO, while "video" or any other
         * text gives null. Like the accessors, it first defers to ipChange.
         */
        fun fromString(rawValue: String): PhotoSaveToAlbumMediaType? {
            if (AndroidInstantRuntime.support(ipChange, "108851")) {
                return ipChange?.`ipc$dispatch`("108851", arrayOf<Any?>(this, rawValue)) as PhotoSaveToAlbumMediaType?
            }
            return when (rawValue) {
                "IMAGE" -> IMAGE
                "VIDEO" -> VIDEO
                else -> null
            }
        }
    }
}
