/*
 * Wraps a rename result, reading savedFilePath from a map as a nullable string; toMap returns it
 * under the same key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class RenameFileResult(data: Map<*, *>) {
    var savedFilePath: String? = data.getStringOrNull("savedFilePath")

    fun toMap(): Map<String, Any?> {
        return mapOf("savedFilePath" to savedFilePath)
    }
}
