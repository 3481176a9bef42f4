/*
 * Turns a loosely typed map describing one directory entry into typed nullable fields, and toMap
 * turns them back into a map with the same keys. The constructor fills every field once, from the
 * key of the same name.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getDoubleOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class FileItem(data: Map<*, *>) {

    /** 目录项文件名或目录名 */
    var name: String? = null

    /** 最后修改时间戳 */
    var modifyTime: Double? = null

    /** 最后访问时间戳 */
    var accessTime: Double? = null

    /** 文件大小 */
    var size: Double? = null

    /** 类型 */
    var type: FileType? = null

    init {
        name = data.getStringOrNull("name")
        modifyTime = data.getDoubleOrNull("modifyTime")
        accessTime = data.getDoubleOrNull("accessTime")
        size = data.getDoubleOrNull("size")
        // type is assigned only when a string is found under the type key; otherwise it keeps its
        // null default.
        data.getStringOrNull("type")?.let {
            type = FileType.fromString(it)
        }
    }

    /**
     * Writes type as its rawValue string, the form the constructor reads, and keeps null fields as
     * null entries instead of dropping their keys.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "name" to name,
            "modifyTime" to modifyTime,
            "accessTime" to accessTime,
            "size" to size,
            "type" to type?.rawValue,
        )
    }
}
