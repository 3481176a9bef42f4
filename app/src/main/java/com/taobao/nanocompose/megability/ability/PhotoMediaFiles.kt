/*
 * Wraps one media entry from an untyped map in named nullable string properties and turns it back
 * into a map. init reads thirteen keys once, and toMap writes those same thirteen keys, so both
 * directions share one key naming.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

/**
 * Keys in data other than the thirteen read in init are ignored, and data itself is not kept.
 */
class PhotoMediaFiles(data: Map<*, *>) {
    var localPath: String? = null

    /**
     * Size, duration, height and width are kept as strings here, unlike the Int width and height
     * in PhotoRequestImageInfoResult.
     */
    var size: String? = null

    var duration: String? = null

    var height: String? = null

    var width: String? = null

    var thumbPath: String? = null

    var mediaType: String? = null

    var thumbBase64: String? = null

    var cdnUrl: String? = null

    var cdnFileId: String? = null

    var thumbCoverUrl: String? = null

    var originCoverUrl: String? = null

    var lastModifiedTime: String? = null

    init {
        this.localPath = data.getStringOrNull("localPath")

        this.size = data.getStringOrNull("size")

        this.duration = data.getStringOrNull("duration")

        this.height = data.getStringOrNull("height")

        this.width = data.getStringOrNull("width")

        this.thumbPath = data.getStringOrNull("thumbPath")

        this.mediaType = data.getStringOrNull("mediaType")

        this.thumbBase64 = data.getStringOrNull("thumbBase64")

        this.cdnUrl = data.getStringOrNull("cdnUrl")

        this.cdnFileId = data.getStringOrNull("cdnFileId")

        this.thumbCoverUrl = data.getStringOrNull("thumbCoverUrl")

        this.originCoverUrl = data.getStringOrNull("originCoverUrl")

        this.lastModifiedTime = data.getStringOrNull("lastModifiedTime")
    }

    /**
     * Null fields stay in the result as null-valued entries rather than being left out, and mapOf
     * keeps the listed key order.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("localPath" to this.localPath, "size" to this.size, "duration" to this.duration, "height" to this.height, "width" to this.width, "thumbPath" to this.thumbPath, "mediaType" to this.mediaType, "thumbBase64" to this.thumbBase64, "cdnUrl" to this.cdnUrl, "cdnFileId" to this.cdnFileId, "thumbCoverUrl" to this.thumbCoverUrl, "originCoverUrl" to this.originCoverUrl, "lastModifiedTime" to this.lastModifiedTime)
    }

}
