/*
 * Parses an image's width, height and MIME type from an untyped map and can write them back under
 * the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PhotoRequestImageInfoResult(data: Map<*, *>) {
    var width: Int? = null

    var height: Int? = null

    var mimeType: String? = null

    init {
        this.width = data.getIntOrNull("width")

        this.height = data.getIntOrNull("height")

        this.mimeType = data.getStringOrNull("mimeType")
    }

    /**
     * Null values stay in the map as entries, so the result always holds all three keys.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("width" to this.width, "height" to this.height, "mimeType" to this.mimeType)
    }

}
