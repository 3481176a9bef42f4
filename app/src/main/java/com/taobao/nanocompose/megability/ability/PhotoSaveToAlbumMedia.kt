/*
 * Describes one item to save: a source string and whether it is an image or a video. It only
 * travels outward through toMap; there is no constructor that reads it back from a map. Its
 * accessors defer to the class-wide ipChange handler when AndroidInstantRuntime.support accepts
 * their key.
 */
package com.taobao.nanocompose.megability.ability

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange

class PhotoSaveToAlbumMedia {
    var source: String? = null
        get() {
            if (AndroidInstantRuntime.support(ipChange, "110347")) {
                return ipChange?.`ipc$dispatch`("110347", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "110396")) {
                ipChange?.`ipc$dispatch`("110396", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Defaults to IMAGE, so a caller that only sets source saves an image.
     */
    var mediaType: PhotoSaveToAlbumMediaType = PhotoSaveToAlbumMediaType.IMAGE
        get() {
            if (AndroidInstantRuntime.support(ipChange, "110267")) {
                return ipChange?.`ipc$dispatch`("110267", arrayOf<Any?>(this)) as PhotoSaveToAlbumMediaType
            }
            return field
        }
        set(value) {
            if (AndroidInstantRuntime.support(ipChange, "110381")) {
                ipChange?.`ipc$dispatch`("110381", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    fun toMap(): Map<String, Any?> {
        if (AndroidInstantRuntime.support(ipChange, "110410")) {
            return ipChange?.`ipc$dispatch`("110410", arrayOf<Any?>(this)) as Map<String, Any?>
        }
        // Sends the enum's rawValue string rather than the enum itself; with the defaults this
        // gives {source=null, mediaType=IMAGE}.
        return mapOf(
            "source" to source,
            "mediaType" to mediaType.rawValue
        )
    }

    companion object {
        @Transient
        private var ipChange: IpChange? = null
    }
}
