/*
 * Holds the description of one media file as thirteen nullable strings, filled from an untyped map
 * when constructed and written back out by toMap. Each property is read under a key equal to its
 * own name, and toMap writes it under that same key. Because the properties are mutable vars,
 * toMap reflects any values assigned after construction.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PhotoMediaFiles(data: Map<*, *>) {
    var localPath: String? = null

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

    /**
     * Every value is read through getStringOrNull, including size, duration, height and width, so
     * these stay strings and are not parsed as numbers.
     */
    init {
        this.localPath = getStringOrNull(data, "localPath")

        this.size = getStringOrNull(data, "size")

        this.duration = getStringOrNull(data, "duration")

        this.height = getStringOrNull(data, "height")

        this.width = getStringOrNull(data, "width")

        this.thumbPath = getStringOrNull(data, "thumbPath")

        this.mediaType = getStringOrNull(data, "mediaType")

        this.thumbBase64 = getStringOrNull(data, "thumbBase64")

        this.cdnUrl = getStringOrNull(data, "cdnUrl")

        this.cdnFileId = getStringOrNull(data, "cdnFileId")

        this.thumbCoverUrl = getStringOrNull(data, "thumbCoverUrl")

        this.originCoverUrl = getStringOrNull(data, "originCoverUrl")

        this.lastModifiedTime = getStringOrNull(data, "lastModifiedTime")
    }

    /**
     * Null properties stay in the map as entries with a null value rather than being dropped; when
     * a property is added, its key must be added both here and in init.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("localPath" to this.localPath, "size" to this.size, "duration" to this.duration, "height" to this.height, "width" to this.width, "thumbPath" to this.thumbPath, "mediaType" to this.mediaType, "thumbBase64" to this.thumbBase64, "cdnUrl" to this.cdnUrl, "cdnFileId" to this.cdnFileId, "thumbCoverUrl" to this.thumbCoverUrl, "originCoverUrl" to this.originCoverUrl, "lastModifiedTime" to this.lastModifiedTime)
    }

}
